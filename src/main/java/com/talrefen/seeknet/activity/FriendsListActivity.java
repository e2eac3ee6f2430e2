/*
 * Shows the current user's invited friends as a paged, pull-to-refresh list, along with a friend
 * count and earned revenue, and opens the withdrawal screen from the revenue row. onCreate builds
 * the views and then requests page 1 with a dialog. Pull-to-refresh and load-more both go through
 * initData, which copies the user id and the page field into the shared request object and
 * executes it. The request's callback replaces or appends rows in the shared list, updates the
 * count and revenue text, and stops the list's loading indicators. page and info are shared
 * between the listeners and the callback, and load-more reads info.total_page to decide whether
 * another page exists.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.InvitationFriendListAdapter;
import com.talrefen.seeknet.conn.GetSelectByCoverCode;
import com.talrefen.seeknet.conn.GetSelectByCoverCode.Info;
import com.talrefen.seeknet.model.InvitationFriendItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/*
 *  friends_list
 *  好友邀请 好友列表
 * */
public class FriendsListActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;                          //描述
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;                       //返回
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;                     //辅助线
    @BoundView(R.id.friend_list_rv)
    private XRecyclerView friendListRv;                //好友列表

    @BoundView(R.id.friend_num_tv)
    private TextView friendNumTv;                      //好友人数

    @BoundView(R.id.revenue_received_tv)
    private TextView revenueReceivedTv;                //已获收益
    @BoundView(isClick = true, value = R.id.revenue_received_ll)
    private LinearLayout revenueReceivedLl;            //即时提现

    /**
     * Backing rows for the adapter. The same list is handed to adapter.setList on every update, so
     * it builds up across load-more pages until a first-page load clears it.
     */
    private List<InvitationFriendItem> list = new ArrayList<InvitationFriendItem>();
    private InvitationFriendListAdapter adapter;
    /**
     * Last successful response. It stays null until the first load succeeds, and load-more will
     * not fetch while it is null.
     */
    private Info info;

    /**
     * One request object is reused for every load, and initData overwrites its fields before each
     * execute.
     */
    private GetSelectByCoverCode getSelectByCoverCode = new GetSelectByCoverCode(new AsyCallBack<Info>() {
        @Override
        public void onSuccess(String toast, int type, Info friendsInfo) throws Exception {
            super.onSuccess(toast, type, friendsInfo);
            info = friendsInfo;
            // Type 0 is the first-page case, since initData passes actionId 0 for start-up and
            // pull-to-refresh. Old rows are dropped before the new page is appended; any other
            // type appends to what is already shown.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(friendsInfo.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();

            friendNumTv.setText(info.total + "");
            revenueReceivedTv.setText(friendsInfo.money);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed first page leaves the list empty; a failed load-more keeps the rows and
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
            // Both indicators are stopped, whichever gesture started the request.
            friendListRv.refreshComplete();
            friendListRv.loadMoreComplete();
        }
    });
    /**
     * Current page number, starting at 1. Load-more raises it, a failed load-more lowers it again,
     * and any first-page load resets it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        initView();
        initData(true, 0);
    }

    /**
     * actionId 0 means a fresh load from page 1, and 1 means the next page, whose number
     * onLoadMore has already raised. isDialog is true only for the initial load in onCreate.
     */
    private void initData(boolean isDialog, int actionId) {
        if (actionId == 0) {
            page = 1;
        }

        getSelectByCoverCode.userId = BaseApplication.BasePreferences.readUID();
        getSelectByCoverCode.pageNo = page;
        getSelectByCoverCode.execute(isDialog, actionId);
    }

    private void initView() {

        titleTv.setText(getResources().getString(R.string.friends_list));//初始化顶部标题栏
        //布局的横向和纵向大小控制
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());


        friendListRv.setLayoutManager(new LinearLayoutManager(this));
        //设置刷新样式
        friendListRv.setPullRefreshEnabled(true);
        friendListRv.setLoadingMoreEnabled(true);
        friendListRv.setRefreshProgressStyle(22);
        friendListRv.setLoadingMoreProgressStyle(7);

        adapter = new InvitationFriendListAdapter(this);
        friendListRv.setAdapter(adapter);

        //设置"上拉刷新"和"加载更多"的监听
        friendListRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);//初始化并下载数据
            }

            @Override
            public void onLoadMore() {
                // Another page is fetched only after a successful response and while page is below
                // total_page. With page 2 and total_page 3 this requests page 3; the next pull
                // then shows the no-more-data toast.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false, 1);//初始化
                } else {
                    UtilToast.show("暂无更多数据");
                    // No request is sent here, so the indicators are stopped directly instead of
                    // waiting for the callback's onEnd.
                    friendListRv.refreshComplete();
                    friendListRv.loadMoreComplete();
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:      //返回

                finish();
                break;

            case R.id.revenue_received_ll:      //即时提现

                startVerifyActivity(ImmediateWithdrawalActivity.class);
                break;
        }
    }
}
