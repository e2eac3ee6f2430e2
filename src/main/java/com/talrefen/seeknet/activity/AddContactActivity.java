/*
 * Lets the user look up another user by the text typed as an account, view the match, follow or
 * unfollow them, send a friend request, and browse a list of recommended users. A search from the
 * keyboard, the title button or onResume goes through searchFriend to the getSearchTel request.
 * Its callback fills the result card and stores friendId and fansType, which the card's follow
 * toggle, detail link and add-friend action all read afterwards. Adding a friend first sends the
 * request through the chat SDK on a worker thread and only then reports it to the server on the UI
 * thread. Recommendations are loaded by initData and shown through an adapter built on the shared
 * list.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.FriendRecommendAdapter;
import com.talrefen.seeknet.chat.DemoHelper;
import com.talrefen.seeknet.conn.GetApplyFriends;
import com.talrefen.seeknet.conn.GetFansDelete;
import com.talrefen.seeknet.conn.GetFansInsert;
import com.talrefen.seeknet.conn.GetSearchTel;
import com.talrefen.seeknet.conn.GetUserSelectRecommendation;
import com.talrefen.seeknet.model.RecommendItem;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友
 */
public class AddContactActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;
    @BoundView(R.id.addContact_grade_tv)
    private TextView addContactGradeTv;
    @BoundView(R.id.addContact_grade_iv)
    private ImageView addContactGradeIv;
    @BoundView(R.id.addContact_grade_ll)
    private LinearLayout addContactGradeLl;
    @BoundView(R.id.edit_note)
    private EditText editNote;
    @BoundView(isClick = true, value = R.id.clear_ll)
    private LinearLayout clearLl;
    @BoundView(R.id.recommend_lv)
    private AppAdaptList recommendLv;
    @BoundView(R.id.nodata_tv)
    private TextView nodataTv;
    @BoundView(R.id.avatar_iv)
    private ImageView avatarIv;
    @BoundView(R.id.name_tv)
    private TextView nameTv;
    @BoundView(R.id.sign_tv)
    private TextView signTv;
    @BoundView(isClick = true, value = R.id.indicator_tv)
    private TextView indicatorTv;
    @BoundView(isClick = true, value = R.id.ll_user)
    private RelativeLayout llUser;
    @BoundView(isClick = true, value = R.id.add_friend_tv)
    private TextView addFriendTv;
    @BoundView(isClick = true, value = R.id.new_friends_ll)
    private LinearLayout newFriendsLl;

    /**
     * Backing list for the recommendation adapter; it is refilled in place, never replaced, so the
     * adapter and the item click handler read the same object.
     */
    private List<RecommendItem> list = new ArrayList<>();
    private FriendRecommendAdapter adapter;
    private String name = "";

    private String nickname = "";
    private String iconImg = "";
    /**
     * Id of the user from the latest successful search. It is the empty string until a search
     * succeeds, and it is what the follow, detail and add-friend actions send.
     */
    private String friendId = "";//详情ID
    /**
     * Search request. On success it stores the match's fields and sets the follow label and the
     * grade badge; on failure it swaps the card for the no-data text. onEnd shows the server's
     * message in both cases.
     */
    private GetSearchTel getSearchTel = new GetSearchTel(new AsyCallBack<GetSearchTel.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSearchTel.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            llUser.setVisibility(View.VISIBLE);
            Glide.with(AddContactActivity.this)
                    .load(info.iconImg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())) //设置圆角
                    .error(R.mipmap.touxiang) //设置错误图片
                    .into(avatarIv);
            nickname = info.nickName;
            iconImg = info.iconImg;
            nameTv.setText(info.nickName);
            signTv.setText(info.signature);
            friendId = info.id;

            llUser.setVisibility(View.VISIBLE);
            nodataTv.setVisibility(View.GONE);

            // fansType 0 shows the yellow follow prompt. Any other value shows the gray followed
            // state, and the indicator click later turns this into an unfollow request.
            fansType = info.fansType;
            if (info.fansType == 0) {
                indicatorTv.setText("+关注");
                indicatorTv.setBackgroundResource(R.drawable.bg_circle20_yellow_ffb400);
            } else {
                indicatorTv.setText("已关注");
                indicatorTv.setBackgroundResource(R.drawable.bg_circle20_grayc0);
            }
            // The grade badge appears only for positive grades; for example grade 3 shows "3",
            // while grade 0 hides both the icon and its container.
            if (info.grade > 0) {
                addContactGradeIv.setVisibility(View.VISIBLE);
                addContactGradeLl.setVisibility(View.VISIBLE);
                addContactGradeTv.setText(info.grade + "");
            } else {
                addContactGradeIv.setVisibility(View.GONE);
                addContactGradeLl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            llUser.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * Follow request. On success it sets fansType to 1 so that the next indicator click sends an
     * unfollow.
     */
    private GetFansInsert getFansInsert = new GetFansInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            //出现已关注
            fansType = 1;
            indicatorTv.setText("已关注");
            indicatorTv.setBackgroundResource(R.drawable.bg_circle20_grayc0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * Unfollow request. On success it resets fansType to 0, so the next indicator click sends a
     * follow again.
     */
    private GetFansDelete getFansDelete = new GetFansDelete(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);

            fansType = 0;
            indicatorTv.setText("+关注");
            indicatorTv.setBackgroundResource(R.drawable.bg_circle20_yellow_fccf3b);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * Server-side record of a friend request. It is executed only after the chat SDK has accepted
     * the contact request in addContact.
     */
    private GetApplyFriends getApplyFriends = new GetApplyFriends
            (new AsyCallBack<Object>() {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    super.onSuccess(toast, type, o);
                    String sentText = getResources().getString(R.string.send_successful);
                    Toast.makeText(getApplicationContext(), sentText, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    UtilToast.show(toast);
                }
            });


    /**
     * Recommendation request. It clears the shared list and refills it from the response, so
     * repeated loads from onResume replace the entries instead of appending to them.
     */
    private GetUserSelectRecommendation getUserSelectRecommendation = new GetUserSelectRecommendation(new AsyCallBack<GetUserSelectRecommendation.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSelectRecommendation.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        initView();
        initData();

    }

    /**
     * The request reads the current user id from stored preferences each time, so it follows
     * whichever account is logged in.
     */
    private void initData() {
        getUserSelectRecommendation.userId = BaseApplication.BasePreferences.readUID();
        getUserSelectRecommendation.execute();
    }

    private void initView() {
        titleTv.setText("添加好友");
        rightTv.setText("查询");
        rightTv.setTextColor(getResources().getColor(R.color.gray_333));
        rightTv.setBackgroundResource(R.drawable.bg_circle5_yellow_fccf3b);

        // Sizes the title-bar spacer to the status bar height and fixes the query button's size,
        // padding and text size through the scaling helper.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightTv, 87, 40);
        ScaleScreenHelperFactory.getInstance().loadViewPadding(rightTv, 0, 0, 0, 0);
        ScaleScreenHelperFactory.getInstance().loadViewSize(rightTv, 24);

        editNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    clearLl.setVisibility(View.GONE);
                } else {
                    clearLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editNote.getText().toString().trim().equals("")) {
                    llUser.setVisibility(View.GONE);
                    nodataTv.setVisibility(View.GONE);
                }
            }
        });

        editNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFriend();
                }
                return false;
            }
        });

        adapter = new FriendRecommendAdapter(this, list);
        recommendLv.setAdapter(adapter);
        // Opens the same detail screen, with type 1, that a click on the search result card opens,
        // passing the recommended item's id.
        recommendLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(context, DetailActivity.class).putExtra("type", 1).putExtra("id", list.get(position).id));

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each clickable view is routed by id; the ids come from the fields bound with isClick.
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.clear_ll:
                editNote.setText("");
                break;
            case R.id.right_tv:
                searchFriend();
                break;
            case R.id.indicator_tv:
                // The current fansType picks the request: 0 follows the found user, and any other
                // value unfollows them. Both send the stored friendId as fansId.
                if (fansType == 0) {
                    getFansInsert.userId = BaseApplication.BasePreferences.readUID();
                    getFansInsert.fansId = friendId;
                    getFansInsert.execute();
                } else {
                    getFansDelete.userId = BaseApplication.BasePreferences.readUID();
                    getFansDelete.fansId = friendId;
                    getFansDelete.execute();
                }
                break;
            case R.id.ll_user:
                startActivity(new Intent(context, DetailActivity.class).putExtra("type", 1).putExtra("id", friendId));
                break;
            case R.id.add_friend_tv:
                addContact();
                break;
            case R.id.new_friends_ll:
                startActivity(new Intent(context, NewFriendsMsgActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Ignores leading and trailing spaces; an empty result shows a prompt toast and sends no
     * request. The trimmed text is also kept in name.
     */
    private void searchFriend() {
        name = editNote.getText().toString().trim();
        if (name.equals("")) {
            UtilToast.show("请输入要搜索的用户账号");
        } else {
            getSearchTel.tel = name;
            getSearchTel.userId = BaseApplication.BasePreferences.readUID();
            getSearchTel.execute();
        }
    }


    /**
     * Stops early with a dialog when friendId is the logged-in chat user or is already in the
     * cached contact list, so no request is sent in those cases.
     */
    public void addContact() {
        if (EMClient.getInstance().getCurrentUser().equals(friendId)) {
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }

        if (DemoHelper.getInstance().getContactList().containsKey(friendId)) {
            //let the user know the contact already in your contact list
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(friendId)) {
                new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                return;
            }
            new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
            return;
        }

        // The SDK contact request runs on a new thread, and every UI step after it is posted back
        // with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {

                try {
                    String reason = getResources().getString(R.string.Add_a_friend);
                    // If this call throws, the catch block shows a failure toast with the
                    // exception message and the server is not notified.
                    EMClient.getInstance().contactManager().addContact(friendId, reason);
                    runOnUiThread(new Runnable() {
                        public void run() {

                            getApplyFriends.userId = BaseApplication.BasePreferences.readUID();
                            getApplyFriends.friendId = friendId;
                            getApplyFriends.execute();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            String failedText = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(getApplicationContext(), failedText + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Follow state of the found user. It is only set from the search result and from the follow
     * and unfollow callbacks.
     */
    private int fansType = 0;//0是加关注，1是取消关注

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. The search (when the field holds text) and the
        // recommendations are therefore requested again each time the screen returns, for example
        // after DetailActivity, which refreshes the follow state.
        if (!editNote.getText().toString().trim().equals("")) {
            searchFriend();
        }
        initData();
    }
}
