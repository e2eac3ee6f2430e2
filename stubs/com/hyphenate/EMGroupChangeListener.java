// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): group events of the signed-in user.
package com.hyphenate;

public interface EMGroupChangeListener {
    default void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
    }

    default void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {
    }

    default void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
    }

    default void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
    }

    default void onInvitationAccepted(String groupId, String invitee, String reason) {
    }

    default void onInvitationDeclined(String groupId, String invitee, String reason) {
    }

    default void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
    }

    default void onGroupDestroyed(String groupId, String groupName) {
    }

    default void onMemberJoined(String groupId, String member) {
    }

    default void onMemberExited(String groupId, String member) {
    }

    default void onAnnouncementChanged(String groupId, String announcement) {
    }
}
