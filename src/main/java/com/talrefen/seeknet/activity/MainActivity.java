/*
 * Decides at launch where the user goes. If the guide flag is unset, it shows a non-cancellable
 * tips dialog whose submit opens GuideActivity. If no uid is stored, it opens LoginActivity.
 * Otherwise it builds five tabs backed by five fragments, selects the first, and requests the gift
 * list and the user info. The static main field exposes the running instance to other pages, and
 * unregisterR and onDestroy clear it. Gift results land in BaseApplication's static fields.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetGiftSelectList;
import com.talrefen.seeknet.conn.GetUserInfo;
import com.talrefen.seeknet.dialog.RealNameDialog;
import com.talrefen.seeknet.dialog.TipsDialog;
import com.talrefen.seeknet.fragment.ContactsFragment;
import com.talrefen.seeknet.fragment.FollowFragment;
import com.talrefen.seeknet.fragment.HomeCardFragment;
import com.talrefen.seeknet.fragment.MineFragment;
import com.talrefen.seeknet.fragment.SquareFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

/**
 * 启动页与主界面：首次启动同意协议后进引导页，未登录进登录页，否则显示各标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only after the full layout is built, so it stays null whenever onCreate exits early.
     */
    public static MainActivity main;
    @BoundView(value = R.id.tab_home_tv, isClick = true)
    private TextView tabHomeTv;
    @BoundView(value = R.id.tab_square_tv, isClick = true)
    private TextView tabSquareTv;
    @BoundView(value = R.id.tab_contacts_tv, isClick = true)
    private TextView tabContactsTv;
    @BoundView(value = R.id.tab_follow_tv, isClick = true)
    private TextView tabFollowTv;
    @BoundView(value = R.id.tab_mine_tv, isClick = true)
    private TextView tabMineTv;
    /**
     * tabs and fragments are parallel arrays: index i of one pairs with index i of the other.
     */
    private TextView[] tabs;
    private Fragment[] fragments;
    private RealNameDialog realNameDialog;
    private GetGiftSelectList getGiftSelectList = new GetGiftSelectList(new AsyCallBack<GetGiftSelectList.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetGiftSelectList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            BaseApplication.giftList = info.list;
            BaseApplication.data = info.data;
        }
    });
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The check against main skips responses that arrive after unregisterR, or after
            // another instance has taken over.
            if (info.numberStatus == 1 && main == MainActivity.this) {
                realNameDialog = new RealNameDialog(MainActivity.this) {
                    @Override
                    protected void onAuthentication() {
                        startVerifyActivity(RealNameAuthenticationActivity.class);
                    }

                    @Override
                    protected void onTalkLater() {
                        dismiss();
                    }
                };
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both early returns skip setContentView, so tabs stays null and onResume has to guard
        // against that.
        if (!BaseApplication.BasePreferences.readIsGuide()) {
            TipsDialog tipsDialog = new TipsDialog(this) {
                @Override
                public void onSubmit() {
                    startVerifyActivity(GuideActivity.class);
                    finish();
                }

                @Override
                public void oncancel() {
                    finish();
                }
            };
            tipsDialog.setCancelable(false);
            tipsDialog.show();
            return;
        }
        if (BaseApplication.BasePreferences.readUID().equals("")) {
            startVerifyActivity(LoginActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        main = this;
        tabs = new TextView[]{tabHomeTv, tabSquareTv, tabContactsTv, tabFollowTv, tabMineTv};
        // Fragments are made once and then only shown or hidden, so each keeps its state across
        // tab switches.
        fragments = new Fragment[]{new HomeCardFragment(), new SquareFragment(), new ContactsFragment(), new FollowFragment(), new MineFragment()};
        setBottom(0);
        getGiftData();
        getUserInfo.userId = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute(false);
    }

    /**
     * 切换底部标签：0 首页，1 广场，2 通讯录，3 关注，4 我的
     */
    public void setBottom(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.mainBgColor : R.color.gray_999));
            // Example for index 3: tab 3 becomes selected, and its fragment is shown and refreshed
            // if already added, or added on the first visit; every other added fragment is hidden.
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                    // Index 3 is the follow tab, whose page reloads each time it is shown again.
                    if (i == 3) {
                        FollowFragment.followF.refresh();
                    }
                } else {
                    transaction.add(R.id.main_container, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // Committing synchronously makes isAdded current for the next call, and allowing state
        // loss keeps the commit from throwing after the state was saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 实名认证成功后关闭提示
     */
    public void cancelRealName() {
        if (realNameDialog != null && realNameDialog.isShowing()) {
            realNameDialog.dismiss();
        }
    }

    /**
     * 退出登录前调用：关闭提示，不再接收其他页面的调用
     */
    public void unregisterR() {
        // The dialog is dismissed while main still points here; then main is cleared, so late
        // user-info callbacks build no dialog.
        cancelRealName();
        main = null;
    }

    /**
     * 礼物列表与图币余额，供聊天送礼
     */
    public void getGiftData() {
        getGiftSelectList.userId = BaseApplication.BasePreferences.readUID();
        getGiftSelectList.execute(false);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Views are compared by reference, so a click on anything else changes nothing.
            if (tabs[i] == v) {
                setBottom(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tabs is null when onCreate left early; the refresh runs only while the follow tab is
        // selected.
        if (tabs != null && tabFollowTv.isSelected()) {
            FollowFragment.followF.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced main, and clearing it then would detach that
        // instance.
        if (main == this) {
            main = null;
        }
    }
}
