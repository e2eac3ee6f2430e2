/*
 * Shows a paged feed of posts in an XRecyclerView with pull-to-refresh and load-more, plus a
 * title-bar button for publishing. initData drives the paging. Type 0 resets to page 1 and also
 * refetches the share text. Type 1 asks for the page that onLoadMore has already advanced to. The
 * feed callback appends to list, or replaces it for type 0, and toggles the empty view. Item taps
 * open the image, video, user, comment and share actions, while likes go through a separate
 * request after a login check. A static squareF hook lets other screens reload the feed or redraw
 * the last liked item while this view exists.
 */
package com.talrefen.seeknet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.JzvdStd;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.BigIconActivity;
import com.talrefen.seeknet.activity.CommentActivity;
import com.talrefen.seeknet.activity.DetailActivity;
import com.talrefen.seeknet.activity.LoginActivity;
import com.talrefen.seeknet.activity.ReleaseActivity;
import com.talrefen.seeknet.activity.VideoPlaybackActivity;
import com.talrefen.seeknet.adapter.SquareAdapter;
import com.talrefen.seeknet.conn.GetShareSelect;
import com.talrefen.seeknet.conn.GetUserSquareGreat;
import com.talrefen.seeknet.conn.GetUserSquareSelectAll;
import com.talrefen.seeknet.dialog.ShareDialog;
import com.talrefen.seeknet.model.SquareItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends AppV4Fragment implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.right_ll)
    private LinearLayout rightLl;
    @BoundView(R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.right_iv)
    private ImageView rightIv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.square_xr)
    private XRecyclerView squareXr;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list for the adapter; every item-tap handler indexes into it by adapter position.
     */
    private List<SquareItem> list = new ArrayList<>();
    private SquareAdapter adapter;
    private ShareDialog dialog;
    private int currentPosition;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;

    /**
     * Shows the empty-data layout exactly when list is empty; it runs after every feed response,
     * whether it succeeds or fails.
     */
    private void isShowNo() {
        if (list.size() > 0) {
            noDataLl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page last requested, starting at 1; onLoadMore increments it before requesting and onFail
     * steps it back.
     */
    private int page = 1;
    /**
     * Latest successful feed response. onLoadMore needs its total_page and treats null as having
     * no more pages.
     */
    private GetUserSquareSelectAll.Info info;
    private GetUserSquareSelectAll getUserSquareSelectAll = new GetUserSquareSelectAll(new AsyCallBack<GetUserSquareSelectAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSquareSelectAll.Info squareInfo) throws Exception {
            super.onSuccess(toast, type, squareInfo);
            info = squareInfo;
            // Type 0 is a fresh load, so old items are dropped before appending. For example, page
            // 1 with 10 posts leaves 10 items, and a type 1 page of 10 on top of that gives 20.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(squareInfo.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed first page clears the feed and reveals the empty view; a failed load-more
            // keeps what is shown and steps page back, so the same page is asked for again.
            if (type == 0) {
                list.clear();
                adapter.clear();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
            isShowNo();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both indicators are stopped because this one callback serves refresh and load-more
            // alike.
            squareXr.refreshComplete();
            squareXr.loadMoreComplete();
            isShowNo();
        }
    });

    /**
     * Position of the last post whose like button was tapped; refreshPo redraws this row.
     */
    private int posIndex = 0;
    /**
     * Like request; the response only produces a toast and leaves list unchanged, so the post
     * redraws only through refreshPo.
     */
    private GetUserSquareGreat getUserSquareGreat = new GetUserSquareGreat(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The first load passes isShow true; pull-to-refresh and the squareF hook pass false.
        initData(true, 0);
        // Static hook for other screens. It is replaced on each run and holds this fragment's
        // adapter until its view is destroyed.
        squareF = ownSquareF = new SquareF() {
            @Override
            public void refreshData() {
                initData(false, 0);
            }

            @Override
            public void refreshPo(int position) {
                // Uses posIndex rather than the position argument; the +1 skips the refresh header
                // row that XRecyclerView places before the adapter's items.
                adapter.notifyItemChanged(posIndex + 1);
            }
        };
    }

    /**
     * Share-config request, sent again with every type 0 load; the share buttons read these
     * strings when tapped.
     */
    private GetShareSelect getShareSelect = new GetShareSelect(new AsyCallBack<GetShareSelect.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetShareSelect.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            title = info.title;
            des = info.des;
            url = info.url;
            shareContent = info.content;
        }
    });
    private String title = "";
    private String des = "";
    private String url = "";
    private String shareContent = "";

    /**
     * isShow is passed on to execute together with type. Only a fresh load (type 0) resets page,
     * so a refresh after paging to page 4 starts over at page 1.
     */
    private void initData(boolean isShow, int type) {
        if (type == 0) {
            page = 1;
            getShareSelect.id = "1";
            getShareSelect.userId = BaseApplication.BasePreferences.readUID();
            getShareSelect.execute();
        }
        getUserSquareSelectAll.userId = BaseApplication.BasePreferences.readUID();
        getUserSquareSelectAll.pageNo = page;
        getUserSquareSelectAll.execute(isShow, type);
    }

    private void initView() {
        leftLl.setVisibility(View.GONE);
        titleTv.setText(getResources().getString(R.string.square));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        rightLl.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.send);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightIv, 37, 31);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        squareXr.setLayoutManager(linearLayoutManager);
        squareXr.setPullRefreshEnabled(true);
        squareXr.setLoadingMoreEnabled(true);
        squareXr.setRefreshProgressStyle(22);
        squareXr.setLoadingMoreProgressStyle(7);
        adapter = new SquareAdapter(getActivity());
        squareXr.setAdapter(adapter);
        squareXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: at page 2 of total_page 3 it moves to page 3 and requests it. At page 3
                // nothing is sent, a toast says there is no more, and the footer is closed here
                // since no onEnd will follow.
                if (info != null) {
                    if (page < info.total_page) {
                        page++;
                        initData(false, 1);
                    } else {
                        UtilToast.show("暂无更多数据");
                        squareXr.refreshComplete();
                        squareXr.loadMoreComplete();
                    }
                } else {
                    UtilToast.show("暂无更多数据");
                    squareXr.refreshComplete();
                    squareXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new SquareAdapter.OnItemClickListener() {
            @Override
            public void onItemZanClick(int position) {
                posIndex = position;
                // An empty stored user id means nobody is logged in, so the tap opens the login
                // screen instead of sending a like.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else {
                    posIndex = position;
                    getUserSquareGreat.uid = BaseApplication.BasePreferences.readUID();
                    getUserSquareGreat.sid = list.get(position).id;
                    getUserSquareGreat.execute(false);
                }
            }

            @Override
            public void onItemImgClick(int position) {
                // Copies the post's own images into the shared BaseApplication.list for the image
                // viewer.
                BaseApplication.list = (ArrayList) list.get(position).list.clone();
                startActivity(new Intent(getActivity(), BigIconActivity.class).putExtra("position", position));
            }

            @Override
            public void onItemVideoClick(int position) {
                startActivity(new Intent(getActivity(), VideoPlaybackActivity.class).putExtra("video", list.get(position).video));
            }

            @Override
            public void onItemUserClick(int position) {
                startActivity(new Intent(getActivity(), DetailActivity.class).putExtra("type", 1).putExtra("id", list.get(position).userId));
            }

            @Override
            public void onDetail(int position) {
                startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("id", list.get(position).id));
            }

            @Override
            public void onItemShare(int position) {
                if (dialog == null) {
                    dialog = new ShareDialog(getActivity()) {
                        @Override
                        protected void weixin() {
                            if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                                UtilToast.show("您还未安装微信客户端");
                                return;
                            }
                            BaseApplication.wxShare.share(0, title, des, url);
                        }

                        @Override
                        protected void pengyouquan() {
                            if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                                UtilToast.show("您还未安装微信客户端");
                                return;
                            }
                            BaseApplication.wxShare.share(1, title, des, url);
                        }

                        @Override
                        protected void erweima() {

                        }
                    };
                }
                dialog.setType(1);
                // Feed shares clear the content text, unlike the profile screen's share, which
                // sets the server's content.
                dialog.setContent("");
                dialog.show();
            }
        });
    }

    private int position_play = -1;
    private boolean isLooper = false;
    private int looperFlag = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the video player pauses while this screen is hidden and picks up
        // again on return.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_square;
    }

    public interface SquareF {
        void refreshData();

        void refreshPo(int position);
    }

    /**
     * Non-null only while a SquareFragment view exists; refreshPo works on that fragment's
     * adapter.
     */
    public static SquareF squareF;
    private SquareF ownSquareF;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static hook only if it still belongs to this instance, so a newer fragment's
        // hook survives.
        if (squareF == ownSquareF) {
            squareF = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_ll:
                // Publishing requires login; without a stored user id the login screen opens
                // instead.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else {
                    startVerifyActivity(ReleaseActivity.class);
                }
                break;
        }
    }
}
