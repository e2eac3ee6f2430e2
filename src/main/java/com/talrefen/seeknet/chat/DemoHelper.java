/*
 * Connects the chat SDK's contact and group events to the app. The single instance registers both
 * listeners when it is first built and keeps a concurrent map of contacts, which contact events
 * and the server friend list rewrite. Invitations and join requests become InviteMessage rows that
 * are completed asynchronously with the sender's profile before being stored. Group changes are
 * announced through a local "action_group_changed" broadcast.
 */
package com.talrefen.seeknet.chat;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.chat.InviteMessage.InviteMessageStatus;
import com.talrefen.seeknet.conn.GetSelectFriends;
import com.talrefen.seeknet.conn.GetUserInfo;
import com.talrefen.seeknet.db.InviteMessgeDao;
import com.talrefen.seeknet.model.FriendItem;
import com.zcx.helper.http.AsyCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 环信帮助类
 */
public class DemoHelper {

    /**
     * Created on the first getInstance call, and the constructor registers the SDK listeners at
     * that moment.
     */
    private static DemoHelper instance;
    private String username;
    /**
     * Keyed by user name and returned as is by getContactList, so callers see later changes made
     * by the listeners and by getHttpFriends.
     */
    private Map<String, EaseUser> contactList = new ConcurrentHashMap<>();

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * A contact-added event carries only the name, so entries added here have no nickname or
     * avatar until getHttpFriends reloads the map.
     */
    private DemoHelper() {
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactAdded(String username) {
                contactList.put(username, new EaseUser(username));
            }

            @Override
            public void onContactDeleted(String username) {
                contactList.remove(username);
            }

            @Override
            public void onContactInvited(String username, String reason) {
                saveInvite(username, reason, null, null, InviteMessageStatus.BEINVITEED);
            }

            @Override
            public void onFriendRequestAccepted(String username) {
                saveInvite(username, null, null, null, InviteMessageStatus.BEAGREED);
            }

            // A declined friend request stores nothing and sends no broadcast.
            @Override
            public void onFriendRequestDeclined(String username) {
            }
        });
        EMClient.getInstance().groupManager().addGroupChangeListener(new EMGroupChangeListener() {
            @Override
            public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
                saveInvite(inviter, reason, groupId, groupName, InviteMessageStatus.GROUPINVITATION);
            }

            @Override
            public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {
                saveInvite(applicant, reason, groupId, groupName, InviteMessageStatus.BEAPPLYED);
            }

            // Join results, auto-accepts, group destruction, membership changes and announcement
            // changes only send the refresh broadcast, and nothing is stored for them.
            @Override
            public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
                groupChanged();
            }

            @Override
            public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
                groupChanged();
            }

            @Override
            public void onInvitationAccepted(String groupId, String invitee, String reason) {
                saveInvite(invitee, reason, groupId, null, InviteMessageStatus.GROUPINVITATION_ACCEPTED);
            }

            @Override
            public void onInvitationDeclined(String groupId, String invitee, String reason) {
                saveInvite(invitee, reason, groupId, null, InviteMessageStatus.GROUPINVITATION_DECLINED);
            }

            @Override
            public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
                groupChanged();
            }

            @Override
            public void onGroupDestroyed(String groupId, String groupName) {
                groupChanged();
            }

            @Override
            public void onMemberJoined(String groupId, String member) {
                groupChanged();
            }

            @Override
            public void onMemberExited(String groupId, String member) {
                groupChanged();
            }

            @Override
            public void onAnnouncementChanged(String groupId, String announcement) {
                groupChanged();
            }
        });
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for
     * "action_group_changed" get it.
     */
    private void groupChanged() {
        LocalBroadcastManager.getInstance(BaseApplication.INSTANCE).sendBroadcast(new Intent("action_group_changed"));
    }

    /**
     * 保存邀请消息，用户昵称、头像从服务器获取
     */
    private void saveInvite(String from, String reason, String groupId, String groupName, final InviteMessageStatus status) {
        // The message is filled in two stages: local fields are set now, and the icon and display
        // name are added when the profile request returns. The row itself is written in onEnd.
        final InviteMessage msg = new InviteMessage();
        msg.setFrom(from);
        // from starts as the sender's id and a copy is kept in userid, because onSuccess may later
        // replace from with the nickname.
        msg.setUserid(from);
        msg.setReason(reason);
        msg.setGroupId(groupId);
        // Only a received group invitation records its inviter; every other status stores null
        // here.
        msg.setGroupInviter(status == InviteMessageStatus.GROUPINVITATION ? from : null);
        EMGroup group = groupId == null ? null : EMClient.getInstance().groupManager().getGroup(groupId);
        // Falls back to the locally known group's name when the event supplies none, as with the
        // accepted and declined invitation events, which pass groupName as null.
        msg.setGroupName(groupName == null && group != null ? group.getGroupName() : groupName);
        msg.setStatus(status);
        GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
                msg.setIconImg(info.img);
                // For join requests (BEAPPLYED) the applicant's id stays in from; every other
                // status shows the fetched nickname.
                if (status != InviteMessageStatus.BEAPPLYED) {
                    msg.setFrom(info.nickname);
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                // Saving happens in onEnd rather than onSuccess, so the row is written whenever
                // the request reaches its end callback, even if onSuccess never filled in the icon
                // and name.
                new InviteMessgeDao(BaseApplication.INSTANCE).saveMessage(msg);
                // Group-related messages also trigger the group refresh broadcast once they are
                // stored.
                if (groupId != null) {
                    groupChanged();
                }
            }
        });
        getUserInfo.userId = BaseApplication.BasePreferences.readUID();
        getUserInfo.friendId = from;
        getUserInfo.execute(false);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Local name and contacts are cleared before the SDK logout is requested, so the map is empty
     * whatever the callback later reports.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        username = null;
        contactList.clear();
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }

    public Map<String, EaseUser> getContactList() {
        return contactList;
    }

    /**
     * Does nothing, and the success flag is ignored.
     */
    public void notifyContactsSyncListener(boolean success) {
    }

    /**
     * 从服务器获取好友列表
     */
    public void getHttpFriends() {
        GetSelectFriends getSelectFriends = new GetSelectFriends(new AsyCallBack<GetSelectFriends.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetSelectFriends.Info info) throws Exception {
                // The map is cleared and then refilled, so it ends up holding exactly the server
                // list; contacts added by events but missing from that list are dropped.
                contactList.clear();
                for (FriendItem item : info.list) {
                    EaseUser user = new EaseUser(item.id);
                    user.setNickname(item.nickname);
                    user.setAvatar(item.avatar);
                    // If an id appears twice in the server list, the later item overwrites the
                    // earlier one.
                    contactList.put(item.id, user);
                }
            }
        });
        getSelectFriends.userId = BaseApplication.BasePreferences.readUID();
        getSelectFriends.execute(false);
    }
}
