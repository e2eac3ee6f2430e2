/*
 * Shows one square post with its comments and lets the user comment or reply, like the post,
 * follow its author, share it, and view its image or video. onCreate reads the post id, builds the
 * views and calls initData, which sends the post-info request (plus the share-info request on a
 * fresh load). The post-info callback fills the header and the comment list. The fields page,
 * info, userId, aid and fansType carry state from those callbacks into the click handlers and the
 * next requests. initView must run before any request, because every callback writes into the
 * adapter and header views it creates.
 */
package com.talrefen.seeknet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.CommentAdapter;
import com.talrefen.seeknet.adapter.SquareDetailIconAdapter;
import com.talrefen.seeknet.conn.GetCommentInsert;
import com.talrefen.seeknet.conn.GetFansDelete;
import com.talrefen.seeknet.conn.GetFansInsert;
import com.talrefen.seeknet.conn.GetShareSelect;
import com.talrefen.seeknet.conn.GetUserSquareGreat;
import com.talrefen.seeknet.conn.GetUserSquareSelectInfo;
import com.talrefen.seeknet.dialog.ShareDialog;
import com.talrefen.seeknet.model.CommentItem;
import com.talrefen.seeknet.model.Icon;
import com.talrefen.seeknet.view.CornerTransform;
import com.talrefen.seeknet.view.ExpandableTextView;
import com.talrefen.seeknet.view.GlideRoundTransform;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentActivity extends BaseActivity implements View.OnClickListener{
        @BoundView(R.id.title_tv)
        private TextView titleTv;
        @BoundView(R.id.comment_xr)
        private XRecyclerView commentXr;
        @BoundView(value = R.id.comment_tv,isClick = true)
        private TextView commentTv;
        @BoundView(value = R.id.left_ll,isClick = true)
        private LinearLayout leftLl;
        @BoundView(R.id.titlebar_line)
        private TextView titlebarLine;
        @BoundView(R.id.edit_pj_content)
        private EditText editPjContent;
        @BoundView(value = R.id.go_top_iv,isClick = true)
        private ImageView goTopIv;
        /**
         * Feeds the recycler view below the header. It is created in initView and shows
         * commentItemList, which the post-info callback passes in with setList.
         */
        private CommentAdapter adapter;
        private ImageView commentUsericonIv,commentIv,commentGradeIv,commentZanIv;
        private TextView commentNameTv,commentTimeTv,friendTv,commentGradeTv,commentZanTv,commentCommentTv,allCommentNumTv;
        private LinearLayout commentGradeLl,commentZanLl,commentCommentLl,commentNodataLl,commentShareLl;
        private AppAdaptGrid commentGv;
        private JzvdStd commentJzvd;

        /**
         * Main-thread handler, used only to delay showing the emoji panel in toggleEmojicon.
         */
        private Handler handler = new Handler();
        private ExpandableTextView commentContentTv;
        private SquareDetailIconAdapter iconAdapter;
        /**
         * Images of the post. The header grid's first adapter wraps this same list, and the
         * single-image click copies it. It is cleared and refilled only on a fresh load (type 0).
         */
        private ArrayList<Icon> list= new ArrayList<>();

        /**
         * Every comment loaded so far. A fresh load replaces it, a load-more appends the next
         * page, and the reply handlers look up entries in it by adapter position.
         */
        private List<CommentItem> commentItemList = new ArrayList<>();
        /**
         * Page number sent with the post-info request, starting at 1. onLoadMore raises it before
         * the request, and a failed load-more lowers it again.
         */
        private int page = 1;

        /**
         * Latest post-info result, or null until the first request succeeds. onLoadMore reads
         * total_page from it, and the like callback changes its isGreat and num in place.
         */
        private GetUserSquareSelectInfo.Info info;
        /**
         * One request loads both the post header and a page of comments. The type passed to
         * execute comes back in every callback: 0 means a fresh load and 1 means load-more.
         */
        private GetUserSquareSelectInfo getUserSquareSelectInfo = new GetUserSquareSelectInfo(new AsyCallBack<GetUserSquareSelectInfo.Info>() {
                @Override
                public void onSuccess(String toast, int type, GetUserSquareSelectInfo.Info selectInfo) throws Exception {
                        super.onSuccess(toast, type, selectInfo);

                        info = selectInfo;
                        // Clearing only on type 0 makes a refresh replace the comments and images,
                        // while a load-more appends comments only.
                        if (type == 0){
                                list.clear();
                                commentItemList.clear();
                                adapter.clear();
                        }
                        // On a load-more the new page is added after the comments already held,
                        // and the whole list is handed back to the adapter.
                        commentItemList.addAll(info.commentItemList);
                        adapter.setList(commentItemList);
                        adapter.notifyDataSetChanged();

                        // Images come only with the first page, so they are added only on a fresh
                        // load. This keeps them from being duplicated on load-more.
                        if (type == 0) list.addAll(info.list);
                        iconAdapter.notifyDataSetChanged();
                        // Author id of the post. The follow, avatar and reply handlers use it, so
                        // until this runs they see an empty string.
                        userId = info.userId;
                        Glide.with(context)
                                .load(info.userIconImg)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .error(R.mipmap.touxiang)
                                .skipMemoryCache(false)
                                .dontAnimate()
                                .into(commentUsericonIv);
                        commentNameTv.setText(info.userNickName);
                        commentTimeTv.setText(info.createTime);

                        // An empty body hides the expandable text view so it takes no space in the
                        // header.
                        if (info.content.equals("")){
                                commentContentTv.setVisibility(View.GONE);
                        }else {
                                commentContentTv.setVisibility(View.VISIBLE);
                                commentContentTv.setText(CommentActivity.this,info.content);
                        }
                        if (info.grade > 0){
                                commentGradeIv.setVisibility(View.VISIBLE);
                                commentGradeLl.setVisibility(View.VISIBLE);
                                commentGradeTv.setText(info.grade + "");
                        }else {
                                commentGradeIv.setVisibility(View.GONE);
                                commentGradeLl.setVisibility(View.GONE);
                        }

                        // Counts above 10000 are shown in units of ten thousand with a "w" suffix.
                        // For example, 12345 gives d = 1.2345, which goes through
                        // BaseApplication's formatter before "w" is added. Exactly 10000 is shown
                        // as the plain number.
                        if (info.num > 10000){
                                double d = info.num/10000.0;
                                commentZanTv.setText(BaseApplication.changeMoneydoubleOne(d) + "w");
                        }else {
                                commentZanTv.setText(info.num + "");
                        }
                        commentCommentTv.setText(info.cnum);
                        allCommentNumTv.setText("所有评论（" + info.cnum + "）");
                        // isGreat 0 shows the zan1 icon and any other value shows zan. The like
                        // callback redraws the icon with the same rule.
                        if (info.isGreat == 0){
                                commentZanIv.setImageResource(R.mipmap.zan1);
                        }else {
                                commentZanIv.setImageResource(R.mipmap.zan);
                        }
                        // A post shows either its video or its images, never both. With no video,
                        // no image hides both image views, one image goes into the single rounded
                        // image view, and two or more go into the grid.
                        if (info.video.equals("")){
                                commentJzvd.setVisibility(View.GONE);
                                if (info.list.size() > 0){
                                        if (info.list.size() > 1){
                                                commentIv.setVisibility(View.GONE);
                                                commentGv.setVisibility(View.VISIBLE);
                                                // The grid gets a new adapter built on info.list
                                                // here, so it stops using iconAdapter and the shared
                                                // list for its display.
                                                commentGv.setAdapter(new SquareDetailIconAdapter(context,info.list));
                                        }else {
                                                commentIv.setVisibility(View.VISIBLE);
                                                commentGv.setVisibility(View.GONE);
                                                // Rounded corners of 5 dp, converted to pixels by
                                                // dip2px. All four flags are false in
                                                // setExceptCorner.
                                                CornerTransform cornerTransform = new CornerTransform(context, dip2px(context, 5));
                                                cornerTransform.setExceptCorner(false, false, false, false);
                                                // This branch runs only when the list has exactly
                                                // one element, so url is always set to the first
                                                // image before loading.
                                                String url = "";
                                                if (info.list.size() > 0){
                                                        url = info.list.get(0).img;
                                                }
                                                Glide.with(context).load(url)
                                                        .dontAnimate()
                                                        .placeholder(R.mipmap.zwt_yj)
                                                        .error(R.mipmap.zwt_yj)
                                                        .transform(new CenterCrop(), new GlideRoundTransform(context,5))
                                                        .into(commentIv);
                                        }
                                }else {
                                        commentIv.setVisibility(View.GONE);
                                        commentGv.setVisibility(View.GONE);
                                }
                        }else {
                                commentJzvd.setVisibility(View.VISIBLE);
                                commentIv.setVisibility(View.GONE);
                                commentGv.setVisibility(View.GONE);
                                // The video URL also serves as the thumbnail source, so Glide
                                // draws a frame of it into the player's thumbnail view.
                                commentJzvd.setUp(info.video,"");
                                Glide.with(CommentActivity.this).load(info.video).into(commentJzvd.thumbImageView);
                        }
                        // On your own post the follow button is hidden. Otherwise fansType is
                        // copied from the server, so a later tap on the button knows whether to
                        // follow or unfollow.
                        if (info.userId.equals(BaseApplication.BasePreferences.readUID())){
                                friendTv.setVisibility(View.GONE);
                        }else {
                                friendTv.setVisibility(View.VISIBLE);
                                fansType = info.fansType;
                                if (info.fansType == 0){
                                        friendTv.setText("关注");
                                        friendTv.setBackgroundResource(R.drawable.bg_circle20_yellow_fccf3b);
                                }else {
                                        friendTv.setText("已关注");
                                        friendTv.setBackgroundResource(R.drawable.bg_circle20_grayc0);
                                }
                        }
                }

                // The failure handler resets the comments on a failed fresh load and undoes the
                // page increment on a failed load-more.
                @Override
                public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // A failed first-page load empties the list, so onEnd shows the no-data
                        // view; a failed load-more keeps the comments and steps page back.
                        if (type == 0){
                                commentItemList.clear();
                                adapter.clear();
                                adapter.setList(commentItemList);
                                adapter.notifyDataSetChanged();
                        }else {
                                page--;
                        }
                }

                // onEnd runs after both success and failure. It stops both the refresh and
                // load-more spinners, then shows the no-data view only when no comments are held.
                @Override
                public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        commentXr.refreshComplete();
                        commentXr.loadMoreComplete();
                        if (commentItemList.size() > 0){
                                commentNodataLl.setVisibility(View.GONE);
                        }else {
                                commentNodataLl.setVisibility(View.VISIBLE);
                        }

                }
        });
        /**
         * Likes or unlikes the post. The server call has the same parameters either way, and on
         * success the local flag and count are updated without reloading.
         */
        private GetUserSquareGreat getUserSquareGreat = new GetUserSquareGreat(new AsyCallBack<Object>() {

                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);

                        // Flips the isGreat flag and moves the count by one, then redraws count
                        // and icon with the same formatting as the post-info callback.
                        if (info.isGreat == 1){
                                info.isGreat = 0;
                                info.num++;
                        }else {
                                info.isGreat = 1;
                                info.num--;
                        }
                        if (info.num > 10000){
                                double d = info.num/10000.0;
                                commentZanTv.setText(BaseApplication.changeMoneydoubleOne(d) + "w");
                        }else {
                                commentZanTv.setText(info.num + "");
                        }
                        if (info.isGreat == 0){
                                commentZanIv.setImageResource(R.mipmap.zan1);
                        }else {
                                commentZanIv.setImageResource(R.mipmap.zan);
                        }

                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                }
        });

        /**
         * Posts a comment, or a reply when aid is set. On success the input is cleared and
         * everything is reloaded from page 1.
         */
        private GetCommentInsert getCommentInsert = new GetCommentInsert(new AsyCallBack<Object>() {

                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        editPjContent.setText("");
                        // Reloads with a loading dialog so the new comment and the updated comment
                        // count show up. aid is not reset here, so the next post keeps the same
                        // reply target until a reply choice or the comment button changes it.
                        initData(true,0);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                }
        });

        /**
         * Follow request. On success fansType becomes 1, so the next tap on the button sends the
         * unfollow request.
         */
        private GetFansInsert getFansInsert = new GetFansInsert(new AsyCallBack<Object>() {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        fansType = 1;
                        friendTv.setText("已关注");
                        friendTv.setBackgroundResource(R.drawable.bg_circle20_grayc0);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                }
        });

        /**
         * Unfollow request. On success fansType goes back to 0 and the button shows the follow
         * label again.
         */
        private GetFansDelete getFansDelete = new GetFansDelete(new AsyCallBack<Object>() {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        fansType = 0;
                        friendTv.setText("关注");
                        friendTv.setBackgroundResource(R.drawable.bg_circle20_maincolor);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                }
        });

        private ShareDialog dialog;

        /**
         * Fetches the share title, description, link and content on each fresh load. The share
         * dialog later reads these fields, so before this returns they are empty strings.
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
         * Post id taken from the launching intent's "id" extra. It is sent with the info, like and
         * comment requests.
         */
        private String id = "";
        /**
         * Author id of the displayed post, copied from the info result.
         */
        private String userId = "";
        /**
         * Id of the user being replied to, sent as aid with a new comment. An empty string means a
         * plain comment on the post.
         */
        private String aid = "";
        /**
         * Follow state of the author: 0 means not followed, any other value means followed. It
         * picks which request the follow button sends.
         */
        private int fansType = 0;

        /**
         * Assigned at the end of onCreate. hideKeyboard dereferences it, so it must not run
         * earlier.
         */
        private InputMethodManager inputManager;
        /**
         * 表情
         */
        protected EaseEmojiconMenuBase emojiconMenu;
        @BoundView(R.id.comment_emojicon_menu_container)
        private FrameLayout emojiconMenuContainer;
        private List<EaseEmojiconGroupEntity> emojiconGroupList;

        @BoundView(value = R.id.comment_expression_ll ,isClick = true)
        private LinearLayout expressionLl;
        /**
         * Order matters here: id must be read before initData sends it, and initView must build
         * the adapter and header before the first callback can arrive.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_comment);
                id = getIntent().getStringExtra("id");
                initView();
                initData(true,0);
                inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }

        /**
         * Sends the post-info request for the current page. type 0 resets page to 1 and also
         * refreshes the share info. loadingDialog only controls whether a loading dialog is shown.
         */
        private void initData(boolean loadingDialog,int type) {
                if (type == 0){
                        page = 1;
                        // The share-select request is sent with the fixed id "1" and the current
                        // user id.
                        getShareSelect.id = "1";
                        getShareSelect.userId = BaseApplication.BasePreferences.readUID();
                        getShareSelect.execute(false);
                }
                getUserSquareSelectInfo.id = id;
                getUserSquareSelectInfo.userId = BaseApplication.BasePreferences.readUID();
                getUserSquareSelectInfo.pageNo = page;
                getUserSquareSelectInfo.execute(type,loadingDialog);
        }

        /**
         * Sets up the list with pull-to-refresh and load-more, adds the post header, builds the
         * emoji panel, and wires the reply rules for comment rows.
         */
        private void initView() {
                titleTv.setText(getResources().getString(R.string.comment));
                // Sizes the line under the title bar to the status-bar height, so the content
                // starts below the status bar.
                ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0, BaseApplication.getstatusBarHeight());
                commentXr.setLayoutManager(new LinearLayoutManager(this));
                commentXr.setPullRefreshEnabled(true);
                commentXr.setLoadingMoreEnabled(true);
                commentXr.setRefreshProgressStyle(22);
                commentXr.setLoadingMoreProgressStyle(7);
                adapter = new CommentAdapter(this);
                commentXr.setAdapter(adapter);
                initHeader();
                commentXr.setLoadingListener(new XRecyclerView.LoadingListener() {
                        @Override
                        public void onRefresh() {
                                initData(false,0);
                        }

                        @Override
                        public void onLoadMore() {
                                // Another page is requested only after a result has arrived and
                                // while pages remain. For example, with total_page 3 and page 3
                                // the toast is shown and the spinners stop at once instead.
                                if (info != null && page < info.total_page){
                                        page ++;
                                        initData(false,1);
                                }else {
                                        UtilToast.show("暂无更多数据");
                                        commentXr.refreshComplete();
                                        commentXr.loadMoreComplete();
                                }
                        }
                });
                // Touches on the list close the emoji panel. Down or move events with y above 50
                // hide it, and up events with x above 50 hide it. Returning false leaves scrolling
                // and clicks to the list itself.
                commentXr.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                int posX = 0;
                                int posY = 0;
                                if (event.getAction() == MotionEvent.ACTION_DOWN
                                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                                        posX = (int) event.getX();
                                        posY = (int) event.getY();
                                        if ((posY > 50)) {

                                                emojiconMenuContainer.setVisibility(View.GONE);

                                        }
                                }
                                else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        posX = (int) event.getX();
                                        posY = (int) event.getY();
                                        if ((posX>50)) {

                                                emojiconMenuContainer.setVisibility(View.GONE);
                                        }
                                }

                                return false;
                        }
                });

                // The emoji menu is built once, from a single group holding the library's default
                // emoji, then placed into the panel container below the input.
                if (emojiconMenu == null) {
                        emojiconMenu = (EaseEmojiconMenu)LayoutInflater.from(this).inflate(R.layout.ease_layout_emojicon_menu, null);

                        if( emojiconGroupList == null ) {
                                emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
                                emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
                        }

                        ((EaseEmojiconMenu)emojiconMenu).init(emojiconGroupList);
                }
                emojiconMenuContainer.addView(emojiconMenu);

                emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

                        @Override
                        public void onExpressionClicked(EaseEmojicon emojicon) {
                                // Only small emoji are inserted. Their text is turned into a span
                                // with the image and appended at the end of the input; big
                                // expressions are ignored.
                                if(emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION){
                                        if(emojicon.getEmojiText() != null){
                                                editPjContent.append(EaseSmileUtils.getSmiledText(context, emojicon.getEmojiText()));
                                        }
                                }
                        }

                        @Override
                        public void onDeleteImageClicked() {
                                if (!TextUtils.isEmpty(editPjContent.getText())) {
                                        // Sends a synthetic Delete key press to the input, so it
                                        // removes text before the cursor the same way the soft
                                        // keyboard would, including a whole emoji span.
                                        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);

                                        editPjContent.dispatchKeyEvent(event);
                                }
                        }
                });
                adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {

                        @Override
                        public void onBottomReply(int topPosition,int position) {
                                // topPosition picks the top-level comment and position picks a
                                // reply inside it. cid is the id of whoever wrote that reply.
                                CommentItem item = commentItemList.get(topPosition);
                                //底部回复
                                String cid = item.list.get(position).cid;
                                // Replying is refused when the reply was written by the top
                                // comment's author or by the current user.
                                if (item.cid.equals(cid) || BaseApplication.BasePreferences.readUID().equals(cid)){
                                        UtilToast.show("不能回复自己");
                                }else{
                                        // Otherwise only the author of the top-level comment may
                                        // answer replies under it. The hint then names the person,
                                        // and their id becomes aid for the next post.
                                        if (item.cid.equals(BaseApplication.BasePreferences.readUID())){
                                                editPjContent.setHint("回复" + item.list.get(position).cname);
                                                aid = item.list.get(position).cid;
                                        }else {
                                                UtilToast.show("不可以回复别人评论");
                                        }
                                }
                        }
                        @Override
                        public void onReply(int position) {
                                // Tapping your own comment clears any reply target and restores
                                // the default hint.
                                if (!BaseApplication.BasePreferences.readUID().equals(commentItemList.get(position).cid)){
                                        // On someone else's comment a reply is allowed only when
                                        // the current user wrote the post.
                                        if (userId.equals(BaseApplication.BasePreferences.readUID())){
                                                //回复帖子 回复他人评论
                                                editPjContent.setHint("回复" + commentItemList.get(position).cname);
                                                aid = commentItemList.get(position).cid;

                                        }else {
                                                UtilToast.show("不能回复他人评论");
                                        }
                                }else {
                                        UtilToast.show("不能回复自己");
                                        editPjContent.setHint("请输入评论内容，不多于200字");
                                        aid = "";
                                }
                        }
                });
        }

        /**
         * Inflates the post header, scales it for the screen, keeps references to its views for
         * the post-info callback and attaches it as the list's header row.
         */
        private void initHeader() {
                View view = LayoutInflater.from(this).inflate(R.layout.comment_header_layout, null);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

                commentUsericonIv = view.findViewById(R.id.comment_usericon_iv);
                commentUsericonIv.setOnClickListener(this);
                commentNameTv = view.findViewById(R.id.comment_name_tv);
                commentGradeIv = view.findViewById(R.id.comment_grade_iv);
                commentGradeLl = view.findViewById(R.id.comment_grade_ll);
                commentGradeTv = view.findViewById(R.id.comment_grade_tv);
                friendTv = view.findViewById(R.id.friend_tv);
                friendTv.setOnClickListener(this);
                commentTimeTv = view.findViewById(R.id.comment_time_tv);
                commentContentTv = view.findViewById(R.id.comment_content_tv);
                commentIv = view.findViewById(R.id.comment_iv);
                commentIv.setOnClickListener(this);
                commentGv = view.findViewById(R.id.comment_gv);
                // The grid starts out showing the shared list through iconAdapter. The post-info
                // callback may later give it a new adapter.
                iconAdapter = new SquareDetailIconAdapter(context,list);
                commentGv.setAdapter(iconAdapter);
                commentJzvd = view.findViewById(R.id.comment_jzvd);
                ScaleScreenHelperFactory.getInstance().loadViewMaxWidth(commentJzvd,660);
                ScaleScreenHelperFactory.getInstance().loadViewMaxWidth(commentJzvd,720);
                commentZanLl = view.findViewById(R.id.comment_zan_ll);
                commentZanLl.setOnClickListener(this);
                commentZanIv = view.findViewById(R.id.comment_zan_iv);
                commentZanTv = view.findViewById(R.id.comment_zan_tv);
                commentCommentLl = view.findViewById(R.id.comment_comment_ll);
                commentCommentLl.setOnClickListener(this);
                commentCommentTv = view.findViewById(R.id.comment_comment_tv);
                allCommentNumTv = view.findViewById(R.id.all_commentNum_tv);
                commentNodataLl = view.findViewById(R.id.comment_nodata_ll);
                commentShareLl = view.findViewById(R.id.comment_share_ll);
                commentShareLl.setOnClickListener(this);
                commentXr.addHeaderView(view);
        }
        /**
         * Converts dp to pixels with the screen density, rounding to the nearest whole pixel. For
         * example, 5 dp at density 3.0 gives 5 * 3 + 0.5 = 15.5, which becomes 15 pixels.
         */
        public static int dip2px(Context context, float dpValue) {
                final float scale = context.getResources().getDisplayMetrics().density;
                return (int) (dpValue * scale + 0.5f);
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.friend_tv:

                                // fansType comes from the post info or the last follow or unfollow
                                // success, and decides which request is sent. Both requests send
                                // the current user and the post author.
                                if (fansType == 0){
                                        getFansInsert.userId = BaseApplication.BasePreferences.readUID();
                                        getFansInsert.fansId = userId;
                                        getFansInsert.execute();
                                }else {
                                        getFansDelete.userId = BaseApplication.BasePreferences.readUID();
                                        getFansDelete.fansId = userId;
                                        getFansDelete.execute();
                                }
                                break;
                        case R.id.comment_zan_ll:
                                //话题点赞
                                if (BaseApplication.BasePreferences.readUID().equals("")){
                                        startVerifyActivity(LoginActivity.class);
                                }else{
                                        getUserSquareGreat.uid = BaseApplication.BasePreferences.readUID();
                                        getUserSquareGreat.sid = id;
                                        getUserSquareGreat.execute();
                                }

                                break;
                        case R.id.comment_tv:
                                //发布评论
                                String content = editPjContent.getText().toString().trim();
                                // Whitespace-only input counts as empty. Otherwise the trimmed
                                // text is sent together with the current aid and the post id.
                                if (content.equals("")){

                                        UtilToast.show("请输入内容");

                                }else{
                                        getCommentInsert.cid = BaseApplication.BasePreferences.readUID();
                                        getCommentInsert.aid = aid;
                                        getCommentInsert.squareId = id;
                                        getCommentInsert.content = content;
                                        getCommentInsert.execute();
                                }

                                break;
                        case R.id.comment_share_ll:
                                // The share dialog is created on first use and reused afterwards.
                                // Its callbacks read title, des and url when tapped, so they
                                // always use the latest share info.
                                if (dialog == null){
                                        dialog = new ShareDialog(CommentActivity.this) {

                                                @Override
                                                protected void weixin() {
                                                        //分享到微信
                                                        if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                                                                UtilToast.show("您还未安装微信客户端");
                                                                return;
                                                        }
                                                        // The weixin option passes 0 to the share helper and
                                                        // the pengyouquan option passes 1, with the same
                                                        // title, description and link.
                                                        BaseApplication.wxShare.share(0,title,des,url);

                                                }

                                                @Override
                                                protected void pengyouquan() {
                                                        //分享到朋友圈
                                                        if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                                                                UtilToast.show("您还未安装微信客户端");
                                                                return;
                                                        }
                                                        BaseApplication.wxShare.share(1,title,des,url);


                                                }

                                                @Override
                                                protected void erweima() {

                                                }
                                        };
                                }
                                dialog.setType(1);
                                dialog.setContent("");
                                dialog.show();
                                break;

                        case R.id.comment_usericon_iv:
                                // Opens the author's page, passing type 1 and the author id.
                                startActivity(new Intent(this,DetailActivity.class)
                                        .putExtra("type",1)
                                        .putExtra("id",userId)
                                );
                                break;
                        case R.id.comment_iv:
                                // The image viewer reads its images from a copy of the post's
                                // images stored in BaseApplication.list, and opens at the first
                                // one.
                                BaseApplication.list = (ArrayList) list.clone();
                                startActivity(new Intent(this, BigIconActivity.class)
                                        .putExtra("position",0)
                                );

                                break;
                        case R.id.comment_comment_ll:
                                // Resets to a plain comment on the post: the default hint is
                                // restored and the reply target is cleared.
                                editPjContent.setHint("请输入评论内容，不多于200字");
                                aid = "";
                                break;
                        case R.id.go_top_iv:
                                commentXr.smoothScrollToPosition(0);
                                break;
                        case R.id.left_ll:
                                // The keyboard is hidden before finishing, so it does not stay
                                // open over the previous screen.
                                hideKeyboard();
                                finish();
                                break;
                        case R.id.comment_expression_ll:
                                toggleEmojicon();
                                break;
                        default:
                                break;
                }
        }
        /**
         * When the panel is hidden, it hides the keyboard and shows the panel 50 ms later, so the
         * keyboard's hide request is handled first. When the container is visible, a visible menu
         * closes both, and a hidden menu is shown again.
         */
        protected void toggleEmojicon() {
                if (emojiconMenuContainer.getVisibility() == View.GONE) {
                        hideKeyboard();
                        handler.postDelayed(new Runnable() {
                                public void run() {
                                        emojiconMenuContainer.setVisibility(View.VISIBLE);
                                        emojiconMenu.setVisibility(View.VISIBLE);
                                }
                        }, 50);
                } else {
                        // The container can be visible while the menu inside it is hidden, so both
                        // visibilities are checked.
                        if (emojiconMenu.getVisibility() == View.VISIBLE) {
                                emojiconMenuContainer.setVisibility(View.GONE);
                                emojiconMenu.setVisibility(View.GONE);
                        } else {
                                emojiconMenu.setVisibility(View.VISIBLE);

                        }

                }
        }
        /**
         * Does nothing when the window's soft-input mode is STATE_HIDDEN or no view has focus,
         * since hiding needs the focused view's window token.
         */
        protected void hideKeyboard(){
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                        if (getCurrentFocus() != null)
                                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
        }
        @Override
        public void onBackPressed() {
                // When the video player takes the back press itself, the activity stays open.
                if (Jzvd.backPress()) {
                        return;
                }
                super.onBackPressed();
                hideKeyboard();
        }


        @Override
        protected void onPause() {
                super.onPause();
                // Stops any video playing in the header when the screen goes to the background.
                Jzvd.releaseAllVideos();
                JzvdStd.goOnPlayOnPause();
        }
}
