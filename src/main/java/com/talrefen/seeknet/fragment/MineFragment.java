/*
 * Shows the signed-in user's profile page: avatar, nickname, signature, level badge, fan, follow
 * and post counts, an unread count, a horizontal album strip and a fixed menu list. initView
 * builds the album strip and the menu and wires their taps. initData then sends two requests keyed
 * by the stored user id. The profile callback fills the views. The share-config callback fills the
 * title, des, url and content fields that the share dialog reads later. Data reloads on creation,
 * on every resume, on pull-to-refresh and through the static mineF hook, which other screens can
 * call while this fragment's view exists.
 */
package com.talrefen.seeknet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.BigIconActivity;
import com.talrefen.seeknet.activity.FeedBackActivity;
import com.talrefen.seeknet.activity.KeFuActivity;
import com.talrefen.seeknet.activity.MainActivity;
import com.talrefen.seeknet.activity.MembershipLevelActivity;
import com.talrefen.seeknet.activity.MyAlbumActivity;
import com.talrefen.seeknet.activity.MyDynamicActivity;
import com.talrefen.seeknet.activity.MyFansActivity;
import com.talrefen.seeknet.activity.MyInvitationCodeActivity;
import com.talrefen.seeknet.activity.MyWalletActivity;
import com.talrefen.seeknet.activity.RealNameAuthenticationActivity;
import com.talrefen.seeknet.activity.SetActivity;
import com.talrefen.seeknet.activity.UserInfoActivity;
import com.talrefen.seeknet.adapter.MineAdapter;
import com.talrefen.seeknet.adapter.MineAlbumAdapter;
import com.talrefen.seeknet.conn.GetShareSelect;
import com.talrefen.seeknet.conn.GetUserInfo;
import com.talrefen.seeknet.dialog.ShareDialog;
import com.talrefen.seeknet.model.Icon;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptList;
import com.zcx.helper.view.AppAdaptRecycler;

import java.util.ArrayList;

public class MineFragment extends AppV4Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BoundView(R.id.mine_titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.mine_edit_tv)
    private TextView mineEditTv;
    @BoundView(R.id.fans_num_tv)
    private TextView fansNumTv;//粉丝数量
    @BoundView(R.id.follow_tv)
    private TextView followTv;//关注数量
    @BoundView(R.id.my_newsCount_tv)
    private TextView myNewsCountTv;//新消息数量
    @BoundView(R.id.my_news_tv)
    private TextView myNewsTv;//动态数量
    @BoundView(R.id.mine_lv)
    private AppAdaptList mineLv;
    @BoundView(R.id.nickname_tv)
    private TextView nicknameTv;//昵称
    @BoundView(R.id.declaration_tv)
    private TextView declarationTv;//个人签名
    @BoundView(R.id.icon_iv)
    private ImageView iconIv;//头像
    @BoundView(R.id.mine_level_tv)
    private TextView mineLevelTv;//等级
    @BoundView(R.id.mine_level_iv)
    private ImageView mineLevelIv;//等级
    @BoundView(R.id.mine_my_album_rv)
    private AppAdaptRecycler mineMyAlbumRv;
    @BoundView(R.id.mine_srll)
    private SwipeRefreshLayout mine_srll;
    @BoundView(isClick = true, value = R.id.fans_ll)
    private LinearLayout fansLl;//粉丝ll
    @BoundView(isClick = true, value = R.id.follow_ll)
    private LinearLayout followLl;//关注ll
    @BoundView(isClick = true, value = R.id.my_news_ll)
    private LinearLayout myNewsLl;//我的动态ll
    @BoundView(isClick = true, value = R.id.see_more_ll)
    private LinearLayout seeMoreLl;//更多照片ll
    @BoundView(isClick = true, value = R.id.right_ll)
    private LinearLayout rightLl;//客服ll
    private ShareDialog dialog;
    private MineAdapter adapter;
    private MineAlbumAdapter albumAdapter;
    /**
     * Images from the last profile response, refilled in place on each success; album taps hand a
     * shallow copy of it to the image viewer.
     */
    private ArrayList<Icon> iconList = new ArrayList<>();
    /**
     * Level badges indexed by grade minus one, so grade 1 uses lv1 at index 0 and grade 11 uses
     * lv11 at index 10.
     */
    private int imgIcon[] = {R.mipmap.lv1, R.mipmap.lv2, R.mipmap.lv3, R.mipmap.lv4, R.mipmap.lv5, R.mipmap.lv6,
            R.mipmap.lv7, R.mipmap.lv8, R.mipmap.lv9, R.mipmap.lv10, R.mipmap.lv11};
    /**
     * Copied from each profile response. The real-name menu entry only opens its screen while this
     * is 1, and starting at 1 lets the entry work before the first response arrives.
     */
    private int numberStatus = 1;//未认证
    /**
     * Profile request; its success callback is the only place that writes the header views, the
     * counts, the album strip and iconList.
     */
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Loads the avatar cropped to a circle, falling back to the default portrait image if
            // the load fails.
            Glide.with(getActivity()).load(info.img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(iconIv);//头像
            nicknameTv.setText(info.nickname);//昵称
            declarationTv.setText(info.signature);//个人简介
            // A grade of 0 or less hides both level views; otherwise, for example, grade 3 shows
            // imgIcon[2] and the text "Lv 3".
            if (info.grade > 0) {
                mineLevelIv.setVisibility(View.VISIBLE);
                mineLevelTv.setVisibility(View.VISIBLE);
                mineLevelIv.setImageResource(imgIcon[info.grade - 1]);
                mineLevelTv.setText("Lv " + info.grade);//用户等级
            } else {
                mineLevelIv.setVisibility(View.GONE);
                mineLevelTv.setVisibility(View.GONE);
            }
            numberStatus = info.numberStatus;
            // numberStatus 0 marks the menu as verified and any other value as unverified; the
            // menu list is then redrawn to show it.
            if (adapter != null) {
                if (info.numberStatus == 0) {
                    adapter.setRenZheng(true);
                } else {
                    adapter.setRenZheng(false);
                }
                adapter.notifyDataSetChanged();
            }
            // Counts are turned into text by appending an empty string, because setText with a
            // bare int is read as a string resource id.
            fansNumTv.setText(info.fansNumber + "");//粉丝数量
            followTv.setText(info.followNumber + "");//关注数量
            myNewsTv.setText(info.squareNumber + "");//动态数量
            albumAdapter.setList(info.albumItems);//相册设置数据
            albumAdapter.notifyDataSetChanged();
            // Replaces the old contents so repeated refreshes don't pile up images from earlier
            // responses.
            iconList.clear();
            iconList.addAll(info.iconList);
            myNewsCountTv.setText(info.newsNumber + "");//消息数量
            newsNumber = info.newsNumber;
            if (info.newsNumber > 0) {//设置消息数量的可见性
                myNewsCountTv.setVisibility(View.VISIBLE);
            } else {
                myNewsCountTv.setVisibility(View.GONE);
            }
        }
    });
    /**
     * Share-config request; its result only updates the four share strings, which the dialog
     * buttons read when pressed, so a late response still affects the next share.
     */
    private GetShareSelect getShareSelect = new GetShareSelect(new AsyCallBack<GetShareSelect.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetShareSelect.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            title = info.title;
            des = info.des;
            url = info.url;
            content = info.content;
        }
    });
    /**
     * Empty until the share-config response arrives, so sharing before then sends an empty title,
     * description and link.
     */
    private String title = "";
    private String des = "";
    private String url = "";
    private String content = "";
    private int newsNumber = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        // Static hook so other screens can trigger a reload. It is replaced each time this method
        // runs and keeps a reference to this instance until its view is destroyed.
        mineF = ownMineF = new MineF() {
            @Override
            public void refreshData() {
                initData();
            }
        };
    }

    private void initView() {
        // Gives the top spacer the status bar's height so the page content starts below the status
        // bar.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        mine_srll.setOnRefreshListener(this);
        mine_srll.setColorSchemeResources(R.color.mainBgColor);
        //设置我的相册
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The album strip scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mineMyAlbumRv.setLayoutManager(linearLayoutManager);
        albumAdapter = new MineAlbumAdapter(getActivity());
        mineMyAlbumRv.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new MineAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItem(int position) {
                // Passes the viewer a shallow copy through the shared BaseApplication.list, so a
                // refresh that clears iconList while the viewer is open does not change what it
                // shows; position picks the starting image.
                BaseApplication.list = (ArrayList) iconList.clone();
                startActivity(new Intent(getActivity(), BigIconActivity.class).putExtra("position", position));
            }
        });
        adapter = new MineAdapter(getActivity());
        mineLv.setAdapter(adapter);
        mineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases match the menu rows by index, so the row order in the adapter and these
                // cases must change together.
                switch (position) {
                    case 0://我的钱包
                        startVerifyActivity(MyWalletActivity.class);
                        break;
                    case 1://实名认证
                        // Only an unverified user (status 1) is taken to real-name verification;
                        // any other status ignores the tap.
                        if (numberStatus == 1) {
                            startVerifyActivity(RealNameAuthenticationActivity.class);
                        }
                        break;
                    case 2://会员等级
                        startVerifyActivity(MembershipLevelActivity.class);
                        break;
                    case 3://我的邀请码
                        startVerifyActivity(MyInvitationCodeActivity.class);
                        break;
                    case 4://意见反馈
                        startVerifyActivity(FeedBackActivity.class);
                        break;
                    case 5://分享给朋友
                        // The dialog is built once and reused; its buttons read title, des and url
                        // at tap time, so they always use the latest share-config values.
                        if (dialog == null) {
                            dialog = new ShareDialog(getActivity()) {
                                @Override
                                protected void weixin() {
                                    // Both share buttons stop with a toast when the WeChat client
                                    // is missing; otherwise this one passes 0 as the first
                                    // argument to share and the next one passes 1.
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
                        // The content is set again on every show because a later share-config
                        // response may have changed it since the dialog was built.
                        dialog.setContent(content);
                        dialog.show();
                        break;
                    case 6://设置
                        startVerifyActivity(SetActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Both requests use the stored user id, and share config always uses id "1". Each call
     * re-executes the same request objects rather than building new ones.
     */
    private void initData() {
        if (getUserInfo != null) {
            getUserInfo.userId = BaseApplication.BasePreferences.readUID();
            getUserInfo.execute();
        }
        if (getShareSelect != null) {
            getShareSelect.id = "1";
            getShareSelect.userId = BaseApplication.BasePreferences.readUID();
            getShareSelect.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after the first onActivityCreated, and reloads the profile each time the
        // user comes back to this screen.
        initData();//刷新
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static hook only if it still points to this instance, so a newer
        // MineFragment's hook is left in place.
        if (mineF == ownMineF) {
            mineF = null;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onRefresh() {
        initData();
        // The spinner is stopped at once rather than when the requests finish.
        mine_srll.setRefreshing(false);
    }

    public interface MineF {
        void refreshData();
    }

    /**
     * Non-null only while a MineFragment view exists, so callers must null-check it.
     */
    public static MineF mineF;
    private MineF ownMineF;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_ll://客服
                startVerifyActivity(KeFuActivity.class);
                break;
            case R.id.my_news_ll://动态
                startVerifyActivity(MyDynamicActivity.class);
                break;
            case R.id.see_more_ll://相册
                startVerifyActivity(MyAlbumActivity.class);
                break;
            case R.id.fans_ll://粉丝
                startVerifyActivity(MyFansActivity.class);
                break;
            case R.id.follow_ll://关注
                // The follow count switches MainActivity to bottom tab 3 instead of opening a
                // screen; nothing happens if MainActivity.main is null.
                if (MainActivity.main != null) {
                    MainActivity.main.setBottom(3);
                }
                break;
            case R.id.mine_edit_tv:
                startVerifyActivity(UserInfoActivity.class);
                break;
        }
    }
}
