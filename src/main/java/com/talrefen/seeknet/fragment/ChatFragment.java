/*
 * Extends the chat screen with an extra bar inflated into extendContainer. Group chats (chatType
 * 2) get group actions (members, announcement, introduction, name, complaint and exit) and load
 * the owner's name and avatar. Other chats get a gift panel instead: each send calls the gift
 * order request and then posts a text message. The userTubi balance is kept as a string and
 * mirrored in BaseApplication.data, and results from the name, introduction and exit screens are
 * applied through the group manager in onActivityResult.
 */
package com.talrefen.seeknet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseGift;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.emojicon.EaseGiftMenu;
import com.hyphenate.easeui.widget.emojicon.EaseGiftMenuBase;
import com.hyphenate.exceptions.HyphenateException;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.ComplaintActivity;
import com.talrefen.seeknet.activity.ExitGroupDialog;
import com.talrefen.seeknet.activity.GroupAnnouncementActivity;
import com.talrefen.seeknet.activity.GroupIntroductionNameActivity;
import com.talrefen.seeknet.activity.GroupMemberActivity;
import com.talrefen.seeknet.activity.MyWalletActivity;
import com.talrefen.seeknet.activity.UpdateGroupAnnouncementActivity;
import com.talrefen.seeknet.conn.GetOrderGiftInsert;
import com.talrefen.seeknet.conn.GetSelectListBuUserId;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.List;

/**
 * 聊天页：单聊带礼物面板，群聊带群信息入口
 */
public class ChatFragment extends EaseChatFragment implements View.OnClickListener {

    private EaseGiftMenu giftMenu;
    private List<EaseGift> gifts;
    /**
     * Balance as a decimal string. setUpView turns a missing or empty argument into "0" so that
     * the subtraction after a gift send can parse it.
     */
    private String userTubi;
    /**
     * Holds the gift from the most recent onSend, which the order request's success handler reads.
     */
    private EaseGift sendGift;
    private EMGroup group;
    /**
     * Stays empty until the owner lookup returns, so opening the announcement before then passes
     * an empty name and avatar.
     */
    private String ownerName = "";
    private String ownerAvatar = "";

    private GetOrderGiftInsert getOrderGiftInsert = new GetOrderGiftInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Subtracts the gift price locally; for example, a balance of "100" and a price of
            // "30" give "70". Both values must be integer strings, or parseInt throws.
            userTubi = String.valueOf(Integer.parseInt(userTubi) - Integer.parseInt(sendGift.getPrice()));
            // Shared so that onResume can pick up the new balance later.
            BaseApplication.data = userTubi;
            giftMenu.init(gifts, userTubi);
            // The gift is announced to the other user as a text message after the balance has been
            // updated.
            sendTextMessage("送你一个" + sendGift.getName());
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server's message is shown in onEnd, after any success handling has run.
            UtilToast.show(toast);
        }
    });

    private GetSelectListBuUserId getSelectListBuUserId = new GetSelectListBuUserId(new AsyCallBack<GetSelectListBuUserId.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectListBuUserId.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Only the first entry is used; an empty list keeps the empty defaults.
            if (info.list.size() > 0) {
                ownerName = info.list.get(0).nickname;
                ownerAvatar = info.list.get(0).avatar;
            }
        }
    });

    @Override
    protected void setUpView() {
        // With attachToRoot true, the bar is added to extendContainer and the container is
        // returned, so findViewById searches the whole container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_extend, extendContainer, true);
        giftMenu = view.findViewById(R.id.gift_menu);
        // Group branch: it returns early, so gifts, userTubi and the gift listener stay unset in
        // group chats.
        if (chatType == 2) {
            group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            view.findViewById(R.id.group_bar_ll).setVisibility(View.VISIBLE);
            // Only the group owner is offered the option to edit the announcement.
            view.findViewById(R.id.chat_update_announcement_tv).setVisibility(isOwner() ? View.VISIBLE : View.GONE);
            int[] ids = {R.id.chat_member_tv, R.id.chat_announcement_tv, R.id.chat_update_announcement_tv, R.id.chat_introduction_tv, R.id.chat_name_tv, R.id.chat_complaint_tv, R.id.chat_exit_tv};
            for (int id : ids) {
                view.findViewById(id).setOnClickListener(this);
            }
            // The owner's id is sent as userIds so the owner's profile can be fetched for the
            // announcement screen.
            getSelectListBuUserId.userIds = group.getOwner();
            getSelectListBuUserId.execute();
            return;
        }
        // The gift list and balance come from the fragment arguments "gift" and "user_tubi".
        gifts = getArguments().getParcelableArrayList("gift");
        userTubi = getArguments().getString("user_tubi", "");
        if (userTubi.equals("")) {
            userTubi = "0";
        }
        view.findViewById(R.id.chat_gift_tv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.chat_gift_tv).setOnClickListener(this);
        giftMenu.init(gifts, userTubi);
        giftMenu.setGiftMenuListener(new EaseGiftMenuBase.EaseGiftMenuListener() {
            @Override
            public void onSend(EaseGift gift) {
                sendGift = gift;
                // The sender is the logged-in user and the receiver is the chat partner's id. The
                // reply drives the balance update in getOrderGiftInsert.
                getOrderGiftInsert.songId = BaseApplication.BasePreferences.readUID();
                getOrderGiftInsert.giftId = gift.getId();
                getOrderGiftInsert.shouId = toChatUsername;
                getOrderGiftInsert.execute();
            }

            @Override
            public void onRecharge() {
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only single chats have gifts set up, and a non-empty BaseApplication.data replaces the
        // local balance and redraws the menu.
        if (chatType != 2 && BaseApplication.data != null && !BaseApplication.data.equals("")) {
            userTubi = BaseApplication.data;
            giftMenu.init(gifts, userTubi);
        }
    }

    private boolean isOwner() {
        // Compares the SDK's current user id with the group owner's id. It needs group, which is
        // set only in group chats.
        return EMClient.getInstance().getCurrentUser().equals(group.getOwner());
    }

    @Override
    protected void onSetMessageAttributes(EMMessage message) {
        // The sender's name and avatar travel as message attributes, and getNickName reads the
        // name back.
        message.setAttribute("myName", getArguments().getString("myName"));
        message.setAttribute("myAvatar", getArguments().getString("myAvatar"));
    }

    @Override
    protected String getNickName(EMMessage message) {
        // Falls back to the sender id when a message has no myName attribute.
        return message.getStringAttribute("myName", message.getFrom());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_gift_tv:
                giftMenu.setVisibility(giftMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.chat_member_tv:
                startActivity(new Intent(getActivity(), GroupMemberActivity.class).putExtra("title", "群成员").putExtra("groupId", toChatUsername));
                break;
            case R.id.chat_announcement_tv:
                startActivity(new Intent(getActivity(), GroupAnnouncementActivity.class).putExtra("img", ownerAvatar).putExtra("name", ownerName).putExtra("announcement", group.getAnnouncement()));
                break;
            case R.id.chat_update_announcement_tv:
                startActivity(new Intent(getActivity(), UpdateGroupAnnouncementActivity.class).putExtra("groupId", toChatUsername).putExtra("announcement", group.getAnnouncement()));
                break;
            case R.id.chat_introduction_tv:
                // type 1 lets the owner edit. Request code 2 is used for the introduction and 3
                // for the name, and onActivityResult uses these codes to tell the results apart.
                startActivityForResult(new Intent(getActivity(), GroupIntroductionNameActivity.class).putExtra("type", isOwner() ? 1 : 0)
                        .putExtra("data", group.getDescription()).putExtra("title", "群介绍").putExtra("groupId", toChatUsername), 2);
                break;
            case R.id.chat_name_tv:
                startActivityForResult(new Intent(getActivity(), GroupIntroductionNameActivity.class).putExtra("type", isOwner() ? 1 : 0)
                        .putExtra("data", group.getGroupName()).putExtra("title", "群名称").putExtra("groupId", toChatUsername), 3);
                break;
            case R.id.chat_complaint_tv:
                startActivity(new Intent(getActivity(), ComplaintActivity.class).putExtra("groupId", toChatUsername).putExtra("groupOwnerId", group.getOwner()));
                break;
            case R.id.chat_exit_tv:
                // The owner is warned that leaving dissolves the group; other members get null as
                // the extra text.
                startActivityForResult(new Intent(getActivity(), ExitGroupDialog.class).putExtra("deleteToast", isOwner() ? "你是群主，退出后该群将被解散" : null), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            // Request 1 comes from the exit dialog: the owner destroys the group, anyone else
            // leaves it, and the host activity then closes.
            if (requestCode == 1) {
                if (isOwner()) {
                    EMClient.getInstance().groupManager().destroyGroup(toChatUsername);
                } else {
                    EMClient.getInstance().groupManager().leaveGroup(toChatUsername);
                }
                getActivity().finish();
            } else if (requestCode == 3) {
                // Request 3 renames the group on the server and then refreshes the title from the
                // group object.
                EMClient.getInstance().groupManager().changeGroupName(toChatUsername, data.getStringExtra("data"));
                ((TextView) getView().findViewById(R.id.title)).setText(group.getGroupName());
            } else {
                // Any other OK result, which here is request 2, updates the group description.
                EMClient.getInstance().groupManager().changeGroupDescription(toChatUsername, data.getStringExtra("data"));
            }
        } catch (HyphenateException e) {
            // Any HyphenateException from these calls is shown as a toast with its description.
            UtilToast.show(e.getDescription());
        }
    }
}
