/*
 * Shows users as a swipeable stack of cards, filled page by page from GetUserSelectAll. Loading is
 * driven by MSG_START_LOAD_DATA messages. The first is posted from initView, and later ones are
 * posted when a dismissal leaves fewer than 6 cards. handleMessage either requests the next page
 * or wraps around to page 1. Each response becomes ImageCardItem cards, posted as
 * MSG_DATA_LOAD_DONE and appended to CardAdapter only while isLoad is true. The homeCardF hook and
 * the restart button reload page 1, and isRefresh decides whether a page-1 response empties the
 * stack first.
 */
package com.talrefen.seeknet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beyondsw.lib.widget.StackCardsView;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.CardAdapter;
import com.talrefen.seeknet.adapter.ImageCardItem;
import com.talrefen.seeknet.conn.GetUserSelectAll;
import com.talrefen.seeknet.model.BaseCardItem;
import com.talrefen.seeknet.model.HomeItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeCardFragment extends AppV4Fragment implements Handler.Callback, StackCardsView.OnCardSwipedListener, View.OnClickListener {

    public HomeCardFragment() {
    }

    /**
     * Hook replaced each onActivityCreated: refreshData reloads page 1, and isLoad turns card
     * loading on or off.
     */
    public HomeCardF homeCardF;
    private static final int PAGE_COUNT = 10;
    /**
     * Counts the ImageCardItem cards appended since the view was last destroyed.
     */
    private volatile int mStartIndex;
    private Handler mMainHandler, mWorkHandler;
    private HandlerThread mWorkThread;
    private CardAdapter mAdapter;

    private static final String TAG = "HomeCardFragment";
    @BoundView(R.id.cards)
    private StackCardsView mCardsView;
    @BoundView(R.id.home_top_ll)
    private LinearLayout home_top_ll;

    /**
     * Codes for the two message kinds handled in handleMessage.
     */
    private static final int MSG_START_LOAD_DATA = 1, MSG_DATA_LOAD_DONE = 2;
    @BoundView(value = R.id.restart_tv, isClick = true)
    private TextView restartTv;
    private int page = 1;
    private GetUserSelectAll.Info info;
    private List<HomeItem> list = new ArrayList<>();


    @Override
    protected int layoutId() {
        return R.layout.fragment_home_card;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        homeCardF = new HomeCardF() {
            @Override
            public void refreshData() {
                // refreshData does not touch isRefresh, so whether current cards are cleared
                // depends on its last value.
                page = 1;
                getUserSelectAll.pageNo = page;
                getUserSelectAll.userId = BaseApplication.BasePreferences.readUID();
                getUserSelectAll.execute(false, 0);
            }

            @Override
            public void isLoad(boolean load) {
                // isLoad(false) only sets the flag, so later load messages and arriving cards are
                // ignored. isLoad(true) also sets isRefresh, so the page-1 response replaces the
                // cards.
                isLoad = load;
                if (isLoad) {
                    isRefresh = true;
                    page = 1;
                    getUserSelectAll.pageNo = page;
                    getUserSelectAll.userId = BaseApplication.BasePreferences.readUID();
                    getUserSelectAll.execute(true, 0);
                }
            }
        };

    }

    //初始化控件
    private void initView() {
        // The top bar's height is the status bar height plus 88, and its top padding equals the
        // status bar height, so its content sits below the status bar.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(home_top_ll, 0, BaseApplication.getstatusBarHeight() + 88);
        ScaleScreenHelperFactory.getInstance().loadViewPadding(home_top_ll, 0, BaseApplication.getstatusBarHeight(), 0, 0);
        // Registers this fragment for card swipe events, which makes onCardDismiss run.
        // onDestroyView removes it again.
        mCardsView.addOnCardSwipedListener(this);
        mAdapter = new CardAdapter();
        mCardsView.setAdapter(mAdapter);
        // Both handlers call handleMessage on this fragment's thread, so the paging fields and the
        // request are only touched there.
        mMainHandler = new Handler(this);
        mWorkThread = new HandlerThread("data_loader");
        mWorkThread.start();
        mWorkHandler = new Handler(mMainHandler.getLooper(), this);
        // The first load goes through mWorkHandler. With info still null, it takes the page-1
        // branch.
        mWorkHandler.obtainMessage(MSG_START_LOAD_DATA).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_LOAD_DATA:
                if (isLoad) {
                    // With total_page 4, page 2 becomes 3 and is appended as type 1. Page 4 wraps
                    // to page 1 as type 0. Because isRefresh is false in both cases, wrapped cards
                    // are added after the remaining ones.
                    if (info != null && page < info.total_page) {
                        isRefresh = false;
                        page++;
                        getUserSelectAll.pageNo = page;
                        getUserSelectAll.userId = BaseApplication.BasePreferences.readUID();
                        getUserSelectAll.execute(false, 1);
                    } else if (info == null || page >= info.total_page) {
                        isRefresh = false;
                        page = 1;
                        getUserSelectAll.pageNo = 1;
                        getUserSelectAll.userId = BaseApplication.BasePreferences.readUID();
                        getUserSelectAll.execute(false, 0);
                    }

                }

                break;
            case MSG_DATA_LOAD_DONE:
                if (isLoad) {
                    // msg.obj is the result list built in onSuccess.
                    List<BaseCardItem> items = (List<BaseCardItem>) msg.obj;
                    mAdapter.appendItems(items);
                    mStartIndex += sizeOfImage(items);
                }
                break;
        }
        return true;
    }

    /**
     * Set to true only by isLoad(true), and reset to false by each load started from
     * handleMessage.
     */
    private boolean isRefresh = false;

    private GetUserSelectAll getUserSelectAll = new GetUserSelectAll(new AsyCallBack<GetUserSelectAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSelectAll.Info submitInfo) throws Exception {
            super.onSuccess(toast, type, submitInfo);
            // Once the view is gone, the response is dropped, so info and the adapter are left
            // untouched.
            if (getView() == null) {
                return;
            }
            info = submitInfo;
            // A type 0 response always resets list, but the cards on screen are removed only when
            // isRefresh is set.
            if (type == 0) {
                list.clear();

                if (isRefresh) {
                    mAdapter.removeAll();
                }
            }
            list.addAll(info.list);
            // Each response gets a new list, so a list already posted in a message is never
            // changed afterwards.
            result = new ArrayList<>();
            for (int i = 0; i < info.list.size(); i++) {
                ImageCardItem img = new ImageCardItem(getActivity(), info.list.get(i));
                img.dismissDir = 12;
                img.fastDismissAllowed = true;
                result.add(img);
            }
            // The cards are added later in handleMessage, and only if isLoad is still true when
            // the message arrives.
            mMainHandler.obtainMessage(MSG_DATA_LOAD_DONE, result).sendToTarget();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
        }
    });

    private List<BaseCardItem> result = new ArrayList<>();

    @Override
    public void onCardDismiss(int orientation) {
        // The dismissed card is always the top one, at index 0.
        mAdapter.remove(0);
        // The hasMessages check keeps a second load from being queued while one is pending. For
        // example, going from 6 cards to 5 posts one request.
        if (mAdapter.getCount() < 6 && !mWorkHandler.hasMessages(MSG_START_LOAD_DATA)) {
            mWorkHandler.obtainMessage(MSG_START_LOAD_DATA).sendToTarget();
        }
    }

    private boolean isLoad = true;

    @Override
    public void onCardScrolled(View view, float progress, int orientation) {
        Log.d(TAG, "onCardScrolled: view=" + view.hashCode() + ", progress=" + progress + ",direction=" + orientation);

        Object tag = view.getTag();
        if (tag instanceof ImageCardItem.ViewHolder) {
            ImageCardItem.ViewHolder h = (ImageCardItem.ViewHolder) tag;
        }
    }

    private int sizeOfImage(List<BaseCardItem> items) {
        // A null list counts as 0. Only ImageCardItem entries are counted.
        if (items == null) {
            return 0;
        }
        int size = 0;
        for (BaseCardItem item : items) {
            if (item instanceof ImageCardItem) {
                size++;
            }
        }
        return size;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("onDestroy", "aaaaaaa");
        mCardsView.removeOnCardSwipedListener(this);
        // Stops the thread and removes pending messages, so no queued load or append runs after
        // the view is gone.
        mWorkThread.quit();
        mWorkHandler.removeMessages(MSG_START_LOAD_DATA);
        mMainHandler.removeMessages(MSG_DATA_LOAD_DONE);
        mStartIndex = 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.restart_tv:
                // The restart button reloads page 1 without setting isRefresh, so its cards clear
                // the stack only if a previous isLoad(true) left the flag set.
                page = 1;
                getUserSelectAll.pageNo = page;
                getUserSelectAll.userId = BaseApplication.BasePreferences.readUID();
                getUserSelectAll.execute(false);
                break;

        }
    }

    public interface HomeCardF {
        void refreshData();

        void isLoad(boolean load);
    }
}
