// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): groups, invitations and applications.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite, EMGroupStylePrivateMemberCanInvite, EMGroupStylePublicJoinNeedApproval, EMGroupStylePublicOpenJoin
    }

    private interface Event {
        void on(EMGroupChangeListener l);
    }

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The body is empty here; the real SDK loads the groups stored on the device into memory, so
     * calling it before getAllGroups has no effect in this stub.
     */
    public void loadAllGroups() {
    }

    /**
     * This reads the shared in-memory cloud on every call rather than a copy cached on the device,
     * so another user's change shows at once without a server fetch.
     */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> list = new ArrayList<>();
        String me = EMClient.getInstance().currentUser;
        synchronized (EMCloud.class) {
            for (EMGroup g : EMCloud.groups.values()) {
                if (g.has(me)) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        EMClient.getInstance().requireUser();
        return getAllGroups();
    }

    public EMGroup getGroup(String groupId) {
        synchronized (EMCloud.class) {
            return EMCloud.groups.get(groupId);
        }
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option) throws HyphenateException {
        String me = EMClient.getInstance().requireUser();
        EMGroup g = new EMGroup();
        synchronized (EMCloud.class) {
            g.groupId = EMCloud.nextId();
            g.groupName = groupName;
            g.description = desc;
            g.owner = me;
            g.options = option;
            EMCloud.groups.put(g.groupId, g);
        }
        invite(g, me, allMembers, reason);
        return g;
    }

    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        String me = EMClient.getInstance().requireUser();
        EMGroup g = joined(groupId, me);
        if (!g.owner.equals(me) && !g.isMemberAllowToInvite()) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "Permission denied");
        }
        invite(g, me, beInvitedUsernames, reason);
    }

    public EMGroup acceptInvitation(String groupId, String inviter) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        final EMGroup g = group(groupId);
        synchronized (EMCloud.class) {
            if (g.invitations.remove(me) == null) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "No such invitation");
            }
        }
        join(g, me);
        fire(inviter, l -> l.onInvitationAccepted(g.groupId, me, ""));
        return g;
    }

    public void declineInvitation(String groupId, String inviter, final String reason) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        final EMGroup g = group(groupId);
        synchronized (EMCloud.class) {
            if (g.invitations.remove(me) == null) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "No such invitation");
            }
        }
        fire(inviter, l -> l.onInvitationDeclined(g.groupId, me, reason));
    }

    public EMGroup joinGroup(String groupId) throws HyphenateException {
        String me = EMClient.getInstance().requireUser();
        EMGroup g = notJoined(groupId, me);
        if (g.options.style != EMGroupStyle.EMGroupStylePublicOpenJoin) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "Permission denied");
        }
        join(g, me);
        return g;
    }

    public void applyJoinToGroup(String groupId, final String reason) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        final EMGroup g = notJoined(groupId, me);
        synchronized (EMCloud.class) {
            g.applications.put(me, reason);
        }
        fire(g.owner, l -> l.onRequestToJoinReceived(g.groupId, g.groupName, me, reason));
    }

    public void acceptApplication(String username, String groupId) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        final EMGroup g = owned(groupId, me);
        synchronized (EMCloud.class) {
            if (!g.applications.containsKey(username)) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "No such application");
            }
            g.applications.remove(username);
        }
        join(g, username);
        fire(username, l -> l.onRequestToJoinAccepted(g.groupId, g.groupName, me));
    }

    public void declineApplication(String username, String groupId, final String reason) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        final EMGroup g = owned(groupId, me);
        synchronized (EMCloud.class) {
            if (!g.applications.containsKey(username)) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "No such application");
            }
            g.applications.remove(username);
        }
        fire(username, l -> l.onRequestToJoinDeclined(g.groupId, g.groupName, me, reason));
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        final EMGroup g = joined(groupId, me);
        if (g.owner.equals(me)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "The owner cannot leave the group");
        }
        for (String u : others(g, me, true)) {
            fire(u, l -> l.onMemberExited(g.groupId, me));
        }
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        String me = EMClient.getInstance().requireUser();
        final EMGroup g = owned(groupId, me);
        synchronized (EMCloud.class) {
            EMCloud.groups.remove(groupId);
        }
        for (String u : g.getMembers()) {
            fire(u, l -> l.onGroupDestroyed(g.groupId, g.groupName));
        }
    }

    public void updateGroupAnnouncement(String groupId, final String announcement) throws HyphenateException {
        String me = EMClient.getInstance().requireUser();
        final EMGroup g = owned(groupId, me);
        g.announcement = announcement;
        for (String u : others(g, me, false)) {
            fire(u, l -> l.onAnnouncementChanged(g.groupId, announcement));
        }
    }

    public void asyncUpdateGroupAnnouncement(final String groupId, final String announcement, final EMCallBack callback) {
        EMCloud.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    updateGroupAnnouncement(groupId, announcement);
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
            }
        });
    }

    public void changeGroupDescription(String groupId, String description) throws HyphenateException {
        owned(groupId, EMClient.getInstance().requireUser()).description = description;
    }

    public void changeGroupName(String groupId, String groupName) throws HyphenateException {
        owned(groupId, EMClient.getInstance().requireUser()).groupName = groupName;
    }

    public String fetchGroupAnnouncement(String groupId) throws HyphenateException {
        return joined(groupId, EMClient.getInstance().requireUser()).announcement;
    }

    private void invite(final EMGroup g, final String inviter, String[] users, final String reason) throws HyphenateException {
        if (users == null) {
            return;
        }
        for (final String u : users) {
            synchronized (EMCloud.class) {
                if (!EMCloud.accounts.containsKey(u)) {
                    throw new HyphenateException(EMError.USER_NOT_FOUND, "User not found: " + u);
                }
                if (g.has(u)) {
                    continue;
                }
                if (g.options.inviteNeedConfirm) {
                    g.invitations.put(u, inviter);
                }
            }
            if (g.options.inviteNeedConfirm) {
                fire(u, l -> l.onInvitationReceived(g.groupId, g.groupName, inviter, reason));
            } else {
                join(g, u);
                fire(u, l -> l.onAutoAcceptInvitationFromGroup(g.groupId, inviter, reason));
            }
        }
    }

    private void join(final EMGroup g, final String user) {
        for (String u : others(g, user, false)) {
            fire(u, l -> l.onMemberJoined(g.groupId, user));
        }
        synchronized (EMCloud.class) {
            g.members.add(user);
        }
    }

    private static List<String> others(EMGroup g, String user, boolean remove) {
        synchronized (EMCloud.class) {
            if (remove) {
                g.members.remove(user);
            }
            List<String> l = new ArrayList<>(g.members);
            l.add(g.owner);
            l.remove(user);
            return l;
        }
    }

    private void fire(String user, final Event event) {
        EMCloud.notify(user, new Runnable() {
            @Override
            public void run() {
                for (EMGroupChangeListener l : listeners) {
                    event.on(l);
                }
            }
        });
    }

    private static EMGroup group(String groupId) throws HyphenateException {
        synchronized (EMCloud.class) {
            EMGroup g = EMCloud.groups.get(groupId);
            if (g == null) {
                throw new HyphenateException(EMError.GROUP_INVALID_ID, "Invalid group id");
            }
            return g;
        }
    }

    private static EMGroup joined(String groupId, String me) throws HyphenateException {
        EMGroup g = group(groupId);
        if (!g.has(me)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, "Not a member of the group");
        }
        return g;
    }

    private static EMGroup notJoined(String groupId, String me) throws HyphenateException {
        EMGroup g = group(groupId);
        if (g.has(me)) {
            throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, "Already a member of the group");
        }
        return g;
    }

    private static EMGroup owned(String groupId, String me) throws HyphenateException {
        EMGroup g = group(groupId);
        if (!g.owner.equals(me)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "Permission denied");
        }
        return g;
    }
}
