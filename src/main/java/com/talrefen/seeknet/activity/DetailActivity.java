/*
 * Shows another user's profile: a header with a photo banner, avatar, level and personal details
 * sits above a pull-to-refresh, paged list of that user's posts, with follow and chat buttons
 * below. onCreate reads the profile owner's id, builds the list and header views, then fires
 * requests whose callbacks fill the header, banner and list, so the views must exist before any
 * request starts. Follow state lives in fansType, which the profile response sets and the follow
 * and unfollow callbacks flip; onClick uses it to choose which request to send. Paging state is
 * page plus the last response kept in info, shared by the loading listener and the post-list
 * callback.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.DetailDynamicAdapter;
import com.talrefen.seeknet.cache.UserCacheManager;
import com.talrefen.seeknet.chat.DemoHelper;
import com.talrefen.seeknet.conn.GetFansDelete;
import com.talrefen.seeknet.conn.GetFansInsert;
import com.talrefen.seeknet.conn.GetUserInfo;
import com.talrefen.seeknet.conn.GetUserSelectImg;
import com.talrefen.seeknet.conn.GetUserSquareGreat;
import com.talrefen.seeknet.conn.GetUserSquareSelectAllByUserId;
import com.talrefen.seeknet.dialog.ShareDialog;
import com.talrefen.seeknet.model.AlbumItem;
import com.talrefen.seeknet.model.SquareItem;
import com.talrefen.seeknet.view.NetworkImageHolderView;
import com.hyphenate.easeui.domain.EaseUser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; bound views marked isClick are handled in onClick.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {
    private DetailDynamicAdapter adapter;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.detail_rv)
    private XRecyclerView detailRv;
    @BoundView(R.id.bottom_ll)
    private LinearLayout bottomLl;

    private ConvenientBanner detailBannerView;
    private ImageView detailBjIv;//遮罩
    private ImageView detailIconIv;//头像
    private TextView detailNicknameTv;//昵称
    private ImageView detailLevelIv;//等级图标
    private TextView detailLevelTv;//等级
    private ImageView detailSexIv;//性别
    private TextView detailInfoTv;//个人介绍
    private TextView detailFollowTv;//关注数
    private TextView detailFansTv;//粉丝数
    private TextView detailAgeTv;//年龄
    private TextView detailHeightTv;//身高
    private TextView detailBirthdayTv;//生日
    private TextView detailConstellationTv;//星座
    private TextView detailCityTv;//城市
    @BoundView(isClick = true, value = R.id.detail_add_tv)
    private TextView detailAddTv;//关注按钮
    @BoundView(isClick = true, value = R.id.detail_chat_tv)
    private TextView detailChatTv;//聊天按钮
    /**
     * Backing list for the adapter; the same instance is handed to adapter.setList, and every item
     * click handler looks up the post by position in it.
     */
    private List<SquareItem> squareItemList = new ArrayList<>();
    /**
     * Last post-list response; stays null until the first success, and onLoadMore treats null as
     * having no further pages.
     */
    private GetUserSquareSelectAllByUserId.Info info;
    /**
     * Profile owner's id, taken from the "id" intent extra; every request and the chat intent use
     * it, and it is compared with the logged-in uid to hide the bottom bar.
     */
    private String id = "";
    /**
     * 0 means the viewer does not follow this user; any other value shows the followed state.
     */
    private int fansType = 0;
    /**
     * Set with avatar by the profile callback and passed to the chat screen; both stay empty until
     * that response arrives.
     */
    private String nickname = "";
    private String avatar = "";
    /**
     * Album images shown in the banner; onEnd of the album request reads its size to choose
     * between the banner and the background image.
     */
    private List<AlbumItem> list = new ArrayList<>();
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The avatar is circle-cropped with a fallback icon; the same image also goes
            // uncropped into the background view, which shows only when the album is empty.
            Glide.with(DetailActivity.this).load(info.img).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.touxiang).into(detailIconIv);
            Glide.with(context).load(info.img).apply(new RequestOptions()).into(detailBjIv);
            detailNicknameTv.setText(info.nickname);
            detailInfoTv.setText(info.signature);
            avatar = info.img;
            // Grades index imgIcon from 1: grade 3 reads imgIcon[2], the lv3 icon. A grade of 0 or
            // less hides both the icon and the label.
            if (info.grade > 0) {
                detailLevelIv.setVisibility(View.VISIBLE);
                detailLevelTv.setVisibility(View.VISIBLE);
                detailLevelIv.setImageResource(imgIcon[info.grade - 1]);
                detailLevelTv.setText("Lv " + info.grade);
            } else {
                detailLevelIv.setVisibility(View.GONE);
                detailLevelTv.setVisibility(View.GONE);
            }
            detailAgeTv.setText("年龄: " + info.age);
            detailBirthdayTv.setText("生日: " + info.birthday);
            detailConstellationTv.setText("星座: " + info.constellation);
            detailCityTv.setText("位置: " + info.address);
            detailFollowTv.setText("关注" + info.followNumber);
            detailFansTv.setText("粉丝" + info.fansNumber);
            nickname = info.nickname;
            if (info.gender == 0) {
                detailSexIv.setImageResource(R.mipmap.detail_girl);
            } else {
                detailSexIv.setImageResource(R.mipmap.detail_boy);
            }
            // A height of "0" is shown as not filled in rather than as a number.
            if (info.height.equals("0")) {
                detailHeightTv.setText("身高: 未填写");
            } else {
                detailHeightTv.setText("身高: " + info.height);
            }
            // On the viewer's own profile the follow and chat bar is hidden, and fansType is left
            // at its previous value.
            if (id.equals(BaseApplication.BasePreferences.readUID())) {
                bottomLl.setVisibility(View.GONE);
            } else {
                bottomLl.setVisibility(View.VISIBLE);
                fansType = info.fansType;
                if (info.fansType == 0) {
                    detailAddTv.setText("关注");
                    detailAddTv.setBackgroundResource(R.drawable.bg_circle20_yellow_ffb400);
                } else {
                    detailAddTv.setText("已关注");
                    detailAddTv.setBackgroundResource(R.drawable.bg_circle20_grayc0);
                }
            }
            // Caches the name and avatar under this id, then updates the first chat contact with
            // the same username and notifies contact listeners once; with no matching contact
            // nothing is notified.
            UserCacheManager.save(id, nickname, info.img);
            for (Map.Entry<String, EaseUser> entry : DemoHelper.getInstance().getContactList().entrySet()) {
                System.out.println(entry.getKey() + "->" + entry.getValue());
                if (entry.getValue().getUsername().equals(id)) {
                    entry.getValue().setAvatar(info.img);
                    entry.getValue().setNickname(nickname);
                    DemoHelper.getInstance().notifyContactsSyncListener(true);
                    break;
                }
            }
        }
    });
    private GetUserSelectImg getUserSelectImg = new GetUserSelectImg(new AsyCallBack<GetUserSelectImg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSelectImg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Clearing before adding keeps the album from doubling, since onCreate and onResume
            // both request it.
            list.clear();
            list.addAll(info.albumItems);
            detailBannerView.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new NetworkImageHolderView(DetailActivity.this, itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_banner;
                }
            }, list);

            // Overwrites the shared BaseApplication.list with this user's icon list;
            // onItemImgClick replaces the same static list with a post's images.
            BaseApplication.list.clear();
            BaseApplication.list.addAll(info.iconList);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Decided from whatever list holds when the request ends, so after a failed request
            // the previous album keeps its view.
            if (list.size() > 0) {
                detailBannerView.setVisibility(View.VISIBLE);
                detailBjIv.setVisibility(View.GONE);
            } else {
                detailBannerView.setVisibility(View.GONE);
                detailBjIv.setVisibility(View.VISIBLE);
            }
        }
    });
    private GetFansInsert getFansInsert = new GetFansInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Updating fansType here makes the next tap on the button send an unfollow request.
            fansType = 1;
            detailAddTv.setText("已关注");
            detailAddTv.setBackgroundResource(R.drawable.bg_circle20_grayc0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the message returned with the request.
            UtilToast.show(toast);
        }
    });
    private GetFansDelete getFansDelete = new GetFansDelete(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Resetting fansType to 0 makes the next tap send a follow request again.
            fansType = 0;
            detailAddTv.setText("关注");
            detailAddTv.setBackgroundResource(R.drawable.bg_circle20_yellow_ffb400);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * One-based page of posts; refresh resets it to 1 and load-more raises it before sending.
     */
    private int page = 1;
    private GetUserSquareSelectAllByUserId getUserSquareSelectAllByUserId = new GetUserSquareSelectAllByUserId(new AsyCallBack<GetUserSquareSelectAllByUserId.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSquareSelectAllByUserId.Info squareInfo) throws Exception {
            super.onSuccess(toast, type, squareInfo);
            info = squareInfo;
            // type is the value given to execute: 0 replaces the list and 1 appends. Loading page
            // 2 with 10 items onto 10 shown leaves 20.
            if (type == 0) {
                squareItemList.clear();
                adapter.clear();
            }
            squareItemList.addAll(squareInfo.list);
            adapter.setList(squareItemList);
            adapter.notifyDataSetChanged();
        }

        // A failed refresh empties the list; a failed load-more keeps the items shown and steps
        // page back, so the next load-more asks for the same page again.
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            if (type == 0) {
                squareItemList.clear();
                adapter.clear();
                adapter.setList(squareItemList);
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both completion calls run so whichever spinner started, refresh or load-more, is
            // stopped.
            detailRv.refreshComplete();
            detailRv.loadMoreComplete();
        }
    });
    private GetUserSquareGreat getUserSquareGreat = new GetUserSquareGreat(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // A like only produces this message; the shown list is not changed locally.
            UtilToast.show(toast);
        }
    });
    private int posIndex = 0;
    private String desc = "";
    private ShareDialog dialog;
    private String url = "https://www.pgyer.com/ivDw";
    /**
     * Eleven level icons, covering grades 1 to 11 through imgIcon[grade - 1].
     */
    private int[] imgIcon = {R.mipmap.lv1, R.mipmap.lv2, R.mipmap.lv3, R.mipmap.lv4, R.mipmap.lv5, R.mipmap.lv6
            , R.mipmap.lv7, R.mipmap.lv8, R.mipmap.lv9, R.mipmap.lv10, R.mipmap.lv11};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The caller must pass the profile owner's id under "id".
        id = getIntent().getStringExtra("id");
        // initView must run before initData, because the request callbacks write into header views
        // that initHeader creates.
        initView();
        initData();
    }

    private void initData() {
        // userId is the viewer and friendId the profile owner, so the response can report whether
        // the viewer already follows this user.
        getUserInfo.userId = BaseApplication.BasePreferences.readUID();
        getUserInfo.friendId = id;
        getUserInfo.execute();
        getUserSelectImg.pageNo = 1;
        getUserSelectImg.userId = id;
        getUserSelectImg.execute();
        // Loads the first page of posts as a refresh, which resets page to 1.
        initDynamicData(false, 0);
        // MainActivity.main is a static reference that may be null, so the gift data is only
        // fetched when it is set.
        if (MainActivity.main != null) {
            MainActivity.main.getGiftData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the album is fetched again; on the first open it
        // is requested both here and in initData.
        getUserSelectImg.pageNo = 1;
        getUserSelectImg.userId = id;
        getUserSelectImg.execute(false);
    }

    private void initDynamicData(boolean cancel, int type) {
        // Only a refresh resets page; a load-more uses the value onLoadMore already raised.
        if (type == 0) {
            page = 1;
        }
        getUserSquareSelectAllByUserId.userId = BaseApplication.BasePreferences.readUID();
        getUserSquareSelectAllByUserId.friendId = id;
        getUserSquareSelectAllByUserId.pageNo = page;
        // The type given here comes back in the callbacks to tell a refresh from a load-more.
        getUserSquareSelectAllByUserId.execute(cancel, type);
    }

    private void initView() {
        detailRv.setLayoutManager(new LinearLayoutManager(this));
        detailRv.setPullRefreshEnabled(true);
        detailRv.setLoadingMoreEnabled(true);
        detailRv.setRefreshProgressStyle(22);
        detailRv.setLoadingMoreProgressStyle(7);
        // The adapter is created before initHeader, and the header is added to the list after the
        // adapter is set.
        adapter = new DetailDynamicAdapter(this);
        detailRv.setAdapter(adapter);
        initHeader();
        detailRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initDynamicData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // With total_page 3 and page 3 no request is sent; both spinners are completed
                // here because no callback will run to end them.
                if (info == null || page >= info.total_page) {
                    UtilToast.show("暂无更多数据");
                    detailRv.refreshComplete();
                    detailRv.loadMoreComplete();
                } else {
                    // Raised before the request; onFail steps it back if the load-more fails.
                    page++;
                    initDynamicData(false, 1);
                }
            }
        });

        adapter.setOnItemClickListener(new DetailDynamicAdapter.OnItemClickListener() {
            @Override
            public void onItemVideo(final int pos) {
                // Passes the video field of the tapped post to the player.
                startActivity(new Intent(DetailActivity.this, VideoPlaybackActivity.class)
                        .putExtra("video", squareItemList.get(pos).video));
            }

            @Override
            public void onItemZanClick(int position) {
                posIndex = position;
                // An empty uid means no one is logged in, so a like tap opens the login screen
                // instead.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else {
                    posIndex = position;
                    getUserSquareGreat.uid = BaseApplication.BasePreferences.readUID();
                    getUserSquareGreat.sid = squareItemList.get(position).id;
                    getUserSquareGreat.execute(false);
                }
            }

            @Override
            public void onItemImgClick(int pos) {
                // The tapped post's image list is cloned into the shared static list before the
                // viewer opens, and the extra carries the post's position.
                BaseApplication.list = (ArrayList) squareItemList.get(pos).list.clone();
                startActivity(new Intent(DetailActivity.this, BigIconActivity.class).putExtra("position", pos));
            }

            @Override
            public void onDetail(int position) {
                // Opens the comment screen for the tapped post by its id.
                startActivity(new Intent(DetailActivity.this, CommentActivity.class).
                        putExtra("id", squareItemList.get(position).id));
            }

            @Override
            public void onItemShare(int position) {
                // A post with empty content is shared with the default invitation text instead.
                if (squareItemList.get(position).content.equals("")) {
                    desc = "我正在图图交友观看,邀请你来一起看";
                } else {
                    desc = squareItemList.get(position).content;
                }
                // The dialog is built once and reused; its share methods read the desc field when
                // a button is pressed, so each share uses the text of the post tapped last.
                if (dialog == null) {
                    dialog = new ShareDialog(DetailActivity.this) {
                        @Override
                        protected void weixin() {
                            // Without the client installed the share is skipped and a message is
                            // shown.
                            if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                                UtilToast.show("您还未安装微信客户端");
                                return;
                            }
                            // Same share call as pengyouquan except for the first argument.
                            BaseApplication.wxShare.share(0, "我正在图图交友观看", desc, url);
                        }

                        @Override
                        protected void pengyouquan() {
                            if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                                UtilToast.show("您还未安装微信客户端");
                                return;
                            }
                            BaseApplication.wxShare.share(1, "我正在图图交友观看", desc, url);
                        }

                        @Override
                        protected void erweima() {

                        }
                    };
                }
                // Type and content are set again before every show because the same dialog
                // instance is reused.
                dialog.setType(1);
                dialog.setContent("");
                dialog.show();
            }
        });
    }

    private void initHeader() {
        // The header is inflated without a parent and scaled by the helper before its views are
        // looked up.
        View header = LayoutInflater.from(this).inflate(R.layout.detail_header_layout, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) header);

        detailBannerView = header.findViewById(R.id.detail_banner_view);
        detailBjIv = header.findViewById(R.id.detail_bj_iv);
        detailIconIv = header.findViewById(R.id.detail_icon_iv);
        detailNicknameTv = header.findViewById(R.id.detail_nickname_tv);
        detailLevelIv = header.findViewById(R.id.detail_level_iv);
        detailLevelTv = header.findViewById(R.id.detail_level_tv);
        detailSexIv = header.findViewById(R.id.detail_sex_iv);
        detailInfoTv = header.findViewById(R.id.detail_info_tv);
        detailFollowTv = header.findViewById(R.id.detail_follow_tv);
        detailFansTv = header.findViewById(R.id.detail_fans_tv);
        detailAgeTv = header.findViewById(R.id.detail_age_tv);
        detailHeightTv = header.findViewById(R.id.detail_height_tv);
        detailBirthdayTv = header.findViewById(R.id.detail_birthday_tv);
        detailConstellationTv = header.findViewById(R.id.detail_constellation_tv);
        detailCityTv = header.findViewById(R.id.detail_city_tv);

        // The banner turns every 3000 ms; the indicator drawables are given in unselected,
        // selected order.
        detailBannerView.setPageIndicator(new int[]{R.drawable.no_check_circle, R.drawable.checked_circle})
                .setPointViewVisible(true).startTurning(3000);
        detailBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // Added as a list header so the profile scrolls together with the posts.
        detailRv.addHeaderView(header);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.detail_add_tv://关注
                // fansType, set from the profile response or the last follow callback, decides
                // between following and unfollowing.
                if (fansType == 0) {
                    getFansInsert.userId = BaseApplication.BasePreferences.readUID();
                    getFansInsert.fansId = id;
                    getFansInsert.execute();
                } else {
                    getFansDelete.userId = BaseApplication.BasePreferences.readUID();
                    getFansDelete.fansId = id;
                    getFansDelete.execute();
                }
                break;
            // Adds this user to the blacklist through a static helper on BlacklistActivity.
            case R.id.detail_black_tv://拉黑
                BlacklistActivity.addBlack(id);
                break;
            case R.id.detail_chat_tv://聊天
                // Avatar and nickname come from the profile response and are still empty if it has
                // not arrived; the owner's id is sent under both userId and to_user_id.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", id);
                intent.putExtra("to_headportrait", avatar);
                intent.putExtra("to_username", nickname);
                intent.putExtra("to_user_id", id);
                intent.putExtra("chatType", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
