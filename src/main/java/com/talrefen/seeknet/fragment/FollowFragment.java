/*
 * Shows the users the current user follows as a paged list with pull-to-refresh, filled from
 * GetSelectByFollowId using the UID stored in preferences. Requests go through initData: type 0
 * resets to page 1 and replaces the rows, and type 1 asks for the next page and appends it. The
 * request callbacks update list and the adapter, stop the list's spinners and switch the
 * empty-state view. Each row can unfollow through GetFansDelete, which then reloads page 1, or
 * open ChatActivity. The static followF hook lets other code ask for a full reload while this
 * fragment's view exists.
 */
package com.talrefen.seeknet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.AddContactActivity;
import com.talrefen.seeknet.activity.ChatActivity;
import com.talrefen.seeknet.activity.GroupsActivity;
import com.talrefen.seeknet.adapter.MyFollowAdapter;
import com.talrefen.seeknet.chat.DemoHelper;
import com.talrefen.seeknet.conn.GetFansDelete;
import com.talrefen.seeknet.conn.GetSelectByFollowId;
import com.talrefen.seeknet.model.MyFollowItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends AppV4Fragment implements View.OnClickListener {
    public FollowFragment() {
    }

    /**
     * Static refresh hook for other screens; it is replaced with a new instance each time
     * onActivityCreated runs and cleared when that fragment's view is destroyed.
     */
    public static FollowF followF;
    /**
     * Remembers the hook this instance published, so that onDestroyView clears followF only when
     * it is still this instance's hook.
     */
    private FollowF ownFollowF;
    /**
     * Rows are backed by this list, and the item callbacks use their position as an index into it.
     */
    private List<MyFollowItem> list = new ArrayList<>();
    private MyFollowAdapter adapter;
    /**
     * The page most recently requested. It is 1-based, and a failed load-more steps it back.
     */
    private int page = 1;
    @BoundView(R.id.right_iv)
    private ImageView rightIv;
    @BoundView(value = R.id.right_ll, isClick = true)
    private LinearLayout rightLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.group_chat_ll, isClick = true)
    private LinearLayout groupChatLl;
    @BoundView(R.id.my_follow_xr)
    private XRecyclerView myFollowXr;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The last successful response. Its total_page sets the limit for load-more, and it stays null
     * until the first success.
     */
    private GetSelectByFollowId.Info info;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;

    @Override
    protected int layoutId() {
        return R.layout.fragment_follow;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData(false, 0);
        // The hook is published after the first load has already been started.
        followF = ownFollowF = new FollowF() {
            @Override
            public void refresh() {
                initData(false, 0);
            }
        };
    }

    /**
     * Shows the empty-state layout only when no rows are held.
     */
    private void isShowNo() {
        if (list.size() > 0) {
            noDataLl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The type passed to execute comes back in each callback: 0 means a full reload and 1 means
     * append.
     */
    private GetSelectByFollowId getSelectByFollowId = new GetSelectByFollowId(new AsyCallBack<GetSelectByFollowId.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByFollowId.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            FollowFragment.this.info = info;
            // On a full reload, old rows are dropped before the new page is added, so rows are not
            // shown twice.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            // On append, the new rows go after the existing ones. For example, 10 rows from page 1
            // plus 10 from page 2 gives 20 rows.
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed load-more keeps the rows shown and steps page back, so the same page is
            // asked for again; a failed full reload empties the list.
            if (type != 0) {
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            isShowNo();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Runs whether the request succeeded or failed. It stops both the refresh and
            // load-more indicators, then updates the empty view from the final list size.
            myFollowXr.refreshComplete();
            myFollowXr.loadMoreComplete();
            isShowNo();
        }
    });

    private void initData(boolean isShow, int type) {
        // A full reload also calls DemoHelper's getHttpFriends, besides resetting to page 1.
        if (type == 0) {
            page = 1;
            DemoHelper.getInstance().getHttpFriends();
        }
        getSelectByFollowId.userId = BaseApplication.BasePreferences.readUID();
        getSelectByFollowId.pageNo = page;
        // Every caller in this class passes false for isShow.
        getSelectByFollowId.execute(isShow, type);
    }

    private void initView() {
        leftLl.setVisibility(View.GONE);
        titleTv.setText(getResources().getString(R.string.follow));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        rightLl.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.follow_add);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightIv, 38, 38);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        myFollowXr.setLayoutManager(linearLayoutManager);
        myFollowXr.setPullRefreshEnabled(true);
        myFollowXr.setLoadingMoreEnabled(true);
        myFollowXr.setRefreshProgressStyle(22);
        myFollowXr.setLoadingMoreProgressStyle(7);
        adapter = new MyFollowAdapter(getActivity());
        myFollowXr.setAdapter(adapter);
        myFollowXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Load-more only fires below the last page. With total_page 3, page 2 moves to 3,
                // while page 3 or a null info shows the toast instead.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    // Both completions are called here, because no request runs to trigger onEnd.
                    myFollowXr.refreshComplete();
                    myFollowXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new MyFollowAdapter.OnItemClickListener() {
            @Override
            public void onItemFollow(int pos) {
                getFansDelete.userId = BaseApplication.BasePreferences.readUID();
                // The row's id is sent as fansId. On success the list reloads from page 1, so the
                // removed user disappears.
                getFansDelete.fansId = list.get(pos).id;
                getFansDelete.execute();
            }

            @Override
            public void onItemChat(int position) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // The row's id is sent twice, as both userId and to_user_id, with chatType set to
                // 1.
                intent.putExtra("userId", list.get(position).id);
                intent.putExtra("to_headportrait", list.get(position).iconImg);
                intent.putExtra("to_username", list.get(position).nickName);
                intent.putExtra("to_user_id", list.get(position).id);
                intent.putExtra("chatType", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private GetFansDelete getFansDelete = new GetFansDelete(new AsyCallBack<Object>() {

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(false, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server's toast is shown on both success and failure.
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_chat_ll:
                startActivity(new Intent(getActivity(), GroupsActivity.class));
                break;
            case R.id.right_ll:
                startActivity(new Intent(getActivity(), AddContactActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer instance may already have replaced followF. Clearing only on a match keeps that
        // newer hook in place.
        if (followF == ownFollowF) {
            followF = null;
        }
    }

    public interface FollowF {
        void refresh();
    }
}
