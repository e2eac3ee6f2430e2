/*
 * Shows the signed-in user's dynamic messages as a paged list with pull-to-refresh, and lets the
 * user clear them all. initData fills the shared GetCommentSelectNews request with the user id and
 * current page, and its callback either replaces the list (type 0) or appends to it (any other
 * type). The callback also stores the latest response, so that load-more can compare page against
 * total_page. Tapping an item sends its id to GetCommentUpdateNews and opens CommentActivity.
 * Confirming the clear dialog deletes every message and reloads from page one.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.DynamicMessageAdapter;
import com.talrefen.seeknet.conn.GetCommentDeleteNewsAll;
import com.talrefen.seeknet.conn.GetCommentSelectNews;
import com.talrefen.seeknet.conn.GetCommentUpdateNews;
import com.talrefen.seeknet.dialog.EmptyDialog;
import com.talrefen.seeknet.model.DynamicMessageItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态消息
 */
public class DynamicMessageActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(isClick = true,value = R.id.right_tv)
    private TextView rightTv;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    @BoundView(isClick = true,value = R.id.my_dynamic_number_tv)
    private TextView myDynamicNumberTv;
    @BoundView(R.id.dynamic_message_xr)
    private XRecyclerView dynamicMessageXr;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;
    /**
     * Built on the first tap of the right title button and reused on later taps.
     */
    private EmptyDialog clearDialog;
    private DynamicMessageAdapter adapter;
    //　动态消息列表
    private List<DynamicMessageItem> list = new ArrayList<>();
    //　数据页
    private int page = 1;
    //　最近一次返回的数据（含总页数）
    private GetCommentSelectNews.Info info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_message);
        initView();
        // Type 0 resets page to 1, so the first request always asks for page one.
        initData(true,0);
    }
    // 获取动态消息接口
    private GetCommentSelectNews getCommentSelectNews = new GetCommentSelectNews(new AsyCallBack<GetCommentSelectNews.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCommentSelectNews.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // type is the value initData passed to execute: 0 replaces what is shown, and any
            // other value appends. For example, with 10 items shown, a type 1 reply of 10 more
            // leaves 20.
            DynamicMessageActivity.this.info = info;
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed refresh empties the list and the empty layout is shown; a failed load-more
            // keeps the messages and steps page back.
            if (type == 0) {
                list.clear();
                adapter.clear();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else {
                // If loading page 3 fails, page drops back to 2, so the next scroll asks for page
                // 3 again.
                page--;
            }
            isShowNo();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both spinners are stopped because the same callback serves pull-to-refresh and
            // load-more.
            dynamicMessageXr.refreshComplete();
            dynamicMessageXr.loadMoreComplete();
            isShowNo();
        }
    });

    /**
     * 是否显示空白布局
     */
    private void isShowNo() {
        if(list.size() > 0){
            noDataLl.setVisibility(View.GONE);
        }else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取数据，type 为 0 时从第一页重新加载
     */
    private void initData(boolean isShow, int type) {
        // A refresh restarts from page one, while a load-more keeps the page that onLoadMore has
        // already advanced.
        if(type == 0){
            page = 1;
        }
        // The request object is a field and is reused, so the user id and page are rewritten
        // before every call.
        getCommentSelectNews.userId = BaseApplication.BasePreferences.readUID();
        getCommentSelectNews.pageNo = page;
        getCommentSelectNews.execute(isShow,type);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        titleTv.setText(getResources().getString(R.string.message));
        rightTv.setText("清空");

        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0, BaseApplication.getstatusBarHeight());
        dynamicMessageXr.setLayoutManager(new LinearLayoutManager(this));
        dynamicMessageXr.setPullRefreshEnabled(true);
        dynamicMessageXr.setLoadingMoreEnabled(true);
        dynamicMessageXr.setRefreshProgressStyle(22);
        dynamicMessageXr.setLoadingMoreProgressStyle(7);
        adapter = new DynamicMessageAdapter(this);
        dynamicMessageXr.setAdapter(adapter);
        dynamicMessageXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false,0);
            }

            @Override
            public void onLoadMore() {
                // Pages advance only while page is below total_page. With total_page 3, page 2
                // requests page 3, and page 3 shows the toast. The spinners are stopped here
                // because no request is made on this branch.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false,1);
                } else {
                    UtilToast.show("暂无更多数据");
                    dynamicMessageXr.refreshComplete();
                    dynamicMessageXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new DynamicMessageAdapter.OnItemClickListener() {
            @Override
            public void onDetail(int position) {
                // The tapped position supplies both the message id for the update request and the
                // squareId passed to CommentActivity. The screen opens without waiting for the
                // update's reply.
                getCommentUpdateNews.id = list.get(position).id;
                getCommentUpdateNews.execute();
                startActivity(new Intent(DynamicMessageActivity.this, CommentActivity.class)
                        .putExtra("id", list.get(position).squareId));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one whenever the screen returns to the front. On first open this runs in
        // addition to the call in onCreate.
        initData(true,0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_tv:
                if(clearDialog == null){
                    clearDialog = new EmptyDialog(this) {
                        @Override
                        protected void onRight() {
                            // The dialog closes before the request starts, and the list is
                            // reloaded only once the delete succeeds.
                            dismiss();
                            getCommentDeleteNewsAll.userId = BaseApplication.BasePreferences.readUID();
                            getCommentDeleteNewsAll.execute();
                        }

                        @Override
                        protected void onLeft() {
                            dismiss();
                        }
                    };
                    clearDialog.setTitle("确定要清空吗？");
                    clearDialog.setLeftText("取消");
                    clearDialog.setRightText("确定");
                }
                clearDialog.show();
                break;
        }
    }
//　动态消息更新修改状态接口
    private GetCommentUpdateNews getCommentUpdateNews = new GetCommentUpdateNews(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
        }
    });
//    动态消息清空接口
    private GetCommentDeleteNewsAll getCommentDeleteNewsAll = new GetCommentDeleteNewsAll(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Reloads page one with the indicator shown, which brings up the empty layout if the
            // server returns no messages.
            initData(true,0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the server's message text in onEnd, for both a successful and a failed clear.
            UtilToast.show(toast);
        }
    });
}
