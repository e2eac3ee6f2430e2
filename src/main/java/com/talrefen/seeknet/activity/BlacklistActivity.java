/*
 * Shows the current user's blacklist in a paged pull-to-refresh list, lets a row be removed after
 * a confirmation dialog, and offers a static helper that blacklists another user. Every list
 * request goes through initData, which fills in the user id and page and runs the request; the
 * type passed there comes back to the callbacks and decides whether results replace the list (0)
 * or append to it (1). The page field is shared by initData, onLoadMore and the failure callback,
 * and info must arrive from a successful load before any load-more can go ahead.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.BlacklistAdapter;
import com.talrefen.seeknet.conn.GetUserAddBlack;
import com.talrefen.seeknet.conn.GetUserBlackList;
import com.talrefen.seeknet.conn.GetUserRemoveBlack;
import com.talrefen.seeknet.dialog.EmptyDialog;
import com.talrefen.seeknet.model.UserBlackItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class BlacklistActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.black_xr)
    private XRecyclerView blackXr;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;
    /**
     * 移除确认对话框
     */
    private EmptyDialog dialog;
    /**
     * 适配器
     */
    private BlacklistAdapter adapter;
    /**
     * 页码
     */
    private int page = 1;
    /**
     * 分页信息
     */
    private GetUserBlackList.Info info;
    /**
     * 黑名单列表
     */
    private List<UserBlackItem> list = new ArrayList<>();
    /**
     * 获取黑名单列表
     */
    private GetUserBlackList getUserBlackList = new GetUserBlackList(new AsyCallBack<GetUserBlackList.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserBlackList.Info blackInfo) throws Exception {
            super.onSuccess(toast, type, blackInfo);
            // info is kept so that onLoadMore can compare page with total_page.
            info = blackInfo;
            // Type 0 is a first-page load, so old rows are dropped before adding; with type 1,
            // page 2's rows are appended after page 1's.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            // The adapter is handed the same list that accumulates the pages, so it always shows
            // every page loaded so far.
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed first page empties the shown list; a failed load-more keeps the rows and
            // steps page back.
            if (type == 0) {
                list.clear();
                adapter.clear();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both completion calls are made because this callback serves refreshes and load-mores
            // alike, and only one of the two indicators is running.
            blackXr.refreshComplete();
            blackXr.loadMoreComplete();
            // This check runs after both success and failure, so the empty view reflects the list
            // as it stands once the request has finished.
            if (list.size() > 0) {
                noDataLl.setVisibility(View.GONE);
            } else {
                noDataLl.setVisibility(View.VISIBLE);
            }
        }
    });
    /**
     * 移除黑名单
     */
    private GetUserRemoveBlack getUserRemoveBlack = new GetUserRemoveBlack(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Reloading from page 1 after a removal drops the removed user from the list and
            // resets paging.
            initData(true, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server message is shown whether the removal succeeded or failed.
            UtilToast.show(toast);
        }
    });
    /**
     * 用户id
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initView();
        // The first load asks for the first page with type 0 and isDialog true.
        initData(true,0);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        titleTv.setText(getResources().getString(R.string.black_list));
        // Gives the title bar's spacer line the height of the status bar.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        registerForContextMenu(blackXr);
        blackXr.setLayoutManager(new LinearLayoutManager(this));
        blackXr.setPullRefreshEnabled(true);
        blackXr.setLoadingMoreEnabled(true);
        blackXr.setRefreshProgressStyle(22);
        blackXr.setLoadingMoreProgressStyle(7);
        adapter = new BlacklistAdapter(this);
        blackXr.setAdapter(adapter);
        blackXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with type 0, passing isDialog as false.
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // With total_page 3 and page 3, no request is made and only the toast appears;
                // before the first successful load, info is null and this branch is also taken.
                if (info != null && page < info.total_page) {
                    // page is advanced before the request, and onFail steps it back if the load
                    // fails.
                    page++;
                    initData(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    blackXr.refreshComplete();
                    blackXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new BlacklistAdapter.OnItemClickListener() {
            @Override
            public void onRemove(String aid) {
                // The chosen user is stored in a field because the dialog is built only once and
                // its onRight reads id when it is clicked; without this, every removal would
                // target the first user chosen.
                id = aid;
                if (dialog == null) {
                    dialog = new EmptyDialog(BlacklistActivity.this) {
                        @Override
                        protected void onLeft() {
                            dismiss();
                        }

                        @Override
                        protected void onRight() {
                            getUserRemoveBlack.userId = BaseApplication.BasePreferences.readUID();
                            getUserRemoveBlack.userId2 = id;
                            getUserRemoveBlack.execute();
                            dismiss();
                        }
                    };
                    dialog.setTitle("确定移除黑名单吗？");
                    dialog.setLeftText("取消");
                    dialog.setRightText("确定");
                }
                dialog.show();
            }
        });
    }

    /**
     * 拉黑
     */
    public static void addBlack(String userId2) {
        // Each call builds its own request and only shows the server message; no open blacklist
        // screen is reloaded.
        GetUserAddBlack getUserAddBlack = new GetUserAddBlack(new AsyCallBack<Object>() {
            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                UtilToast.show(toast);
            }
        });
        getUserAddBlack.userId = BaseApplication.BasePreferences.readUID();
        getUserAddBlack.userId2 = userId2;
        getUserAddBlack.execute();
    }

    /**
     * 获取黑名单列表
     */
    private void initData(boolean isDialog, int type) {
        // Type 0 restarts at page 1, while type 1 uses the page that onLoadMore has already
        // advanced.
        if (type == 0) {
            page = 1;
        }
        getUserBlackList.userId = BaseApplication.BasePreferences.readUID();
        getUserBlackList.pageNo = page;
        // type is handed to execute and comes back in the callbacks, where it picks between
        // replacing and appending.
        getUserBlackList.execute(isDialog, type);
    }

    /**
     * 控件点击事件处理
     */
    @Override
    public void onClick(View view) {
        // This local id shadows the field that holds the selected user.
        int id = view.getId();
        if (id == R.id.left_ll) {
            finish();
        }
    }
}
