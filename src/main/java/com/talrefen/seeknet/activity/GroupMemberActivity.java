/*
 * Shows the members of one group in a four-column grid with pull-to-refresh, paging and a nickname
 * search. onCreate reads the group id and a title from the Intent, builds the views and requests
 * page 1 with a dialog. initData copies the group id, the page field and the current search text
 * into the shared request and executes it. The request's callback replaces or appends members,
 * rewrites the title with the member total, and stops the grid's loading indicators. The search
 * box only changes searchName and reloads from page 1, so the filter stays in force for later
 * refreshes and load-more.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.GroupMemberAdapter;
import com.talrefen.seeknet.conn.GetChatGroupList;
import com.talrefen.seeknet.conn.GetChatGroupList.Info;
import com.talrefen.seeknet.model.GroupPersonItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/*
 *  group
 *    群员
 *
 * */
public class GroupMemberActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;                    //描述
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;                 //返回
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;               //辅助线
    @BoundView(R.id.group_member_xr)
    private XRecyclerView groupMemberXr;         //群员
    @BoundView(R.id.group_member_et)
    private EditText groupMemberEt;              //搜索

    /**
     * Shared with the adapter through setList. It is cleared only when a first-page response or
     * first-page failure arrives.
     */
    private List<GroupPersonItem> list = new ArrayList<GroupPersonItem>();
    private GroupMemberAdapter adapter;
    /**
     * Null until the first successful response; load-more relies on its total_page.
     */
    private Info info;
    private String title = "";
    private String groupId = "";
    private String searchName = "";
    private GetChatGroupList getChatGroupList = new GetChatGroupList(new AsyCallBack<Info>() {
        @Override
        public void onSuccess(String toast, int type, Info groupInfo) throws Exception {
            super.onSuccess(toast, type, groupInfo);
            info = groupInfo;
            // Type 0 marks a first-page load, since initData is called with actionId 0 for
            // start-up, refresh and search, so earlier members are dropped. Any other type appends
            // the new page.
            if (type == 0) {

                list.clear();
                adapter.clear();
            }
            list.addAll(groupInfo.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            // The title passed in the Intent is shown only until the first success replaces it
            // with the member count.
            titleTv.setText("群成员(" + info.total + ")");
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed first page empties the grid; a failed load-more keeps the members and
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
            groupMemberXr.refreshComplete();
            groupMemberXr.loadMoreComplete();
        }
    });
    /**
     * Starts at 1. Load-more raises it before requesting, a failed load-more lowers it back, and
     * actionId 0 resets it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        title = getIntent().getStringExtra("title");
        groupId = getIntent().getStringExtra("groupId");
        initView();
        initData(true, 0);
    }

    private void initData(boolean isDialog, int actionId) {

        if (actionId == 0) {
            page = 1;
        }

        getChatGroupList.groupId = groupId;
        getChatGroupList.pageNo = page;
        // An empty searchName is sent as it is when no search has been made, or when the box was
        // cleared and searched again.
        getChatGroupList.nickName = searchName;
        getChatGroupList.execute(isDialog, actionId);
    }

    private void initView() {

        titleTv.setText(title);  //初始化顶部标题栏

        //布局的横向和纵向大小控制
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        groupMemberXr.setLayoutManager(new GridLayoutManager(this, 4));
        //设置刷新样式
        groupMemberXr.setPullRefreshEnabled(true);
        groupMemberXr.setLoadingMoreEnabled(true);
        groupMemberXr.setRefreshProgressStyle(22);
        groupMemberXr.setLoadingMoreProgressStyle(7);

        adapter = new GroupMemberAdapter(this);
        groupMemberXr.setAdapter(adapter);

        //设置"上拉刷新"和"加载更多"的监听
        groupMemberXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);//初始化并下载数据
            }

            @Override
            public void onLoadMore() {
                // With page 1 and total_page 2 this fetches page 2. Once page reaches total_page,
                // or before any success, it only shows the no-more-data toast.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false, 1);//初始化
                } else {
                    UtilToast.show("暂无更多数据");
                    // Nothing was requested, so the indicators are stopped here rather than in
                    // onEnd.
                    groupMemberXr.refreshComplete();
                    groupMemberXr.loadMoreComplete();
                }
            }
        });

        groupMemberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action searches; other editor actions are ignored. Returning
                // false keeps the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = groupMemberEt.getText().toString().trim();
                    // Stored in the field so that later pull-to-refresh and load-more keep the
                    // same filter.
                    searchName = name;
                    initData(false, 0);
                }
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_ll:   //返回

                finish();
                break;

        }
    }
}
