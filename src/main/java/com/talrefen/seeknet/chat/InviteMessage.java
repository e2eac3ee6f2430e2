/*
 * Holds one friend or group invitation in the form that InviteMessgeDao stores and reads back. The
 * status is written as its enum ordinal.
 */
package com.talrefen.seeknet.chat;

public class InviteMessage {
    /**
     * Set from the database row id after an insert or a load, and left at the int default of 0
     * until then.
     */
    private int id;
    /**
     * Display name: it holds the sender's id until DemoHelper replaces it with a nickname, while
     * userid keeps the id.
     */
    private String from;
    private String userid;
    private String iconImg;
    private String reason;
    private String groupId;
    private String groupName;
    /**
     * DemoHelper sets this only for received group invitations and leaves it null otherwise.
     */
    private String groupInviter;
    private InviteMessageStatus status;

    public int getId() { return id; }
    public String getFrom() { return from; }
    public String getUserid() { return userid; }
    public String getIconImg() { return iconImg; }
    public String getReason() { return reason; }
    public String getGroupId() { return groupId; }
    public String getGroupName() { return groupName; }
    public String getGroupInviter() { return groupInviter; }
    public InviteMessageStatus getStatus() { return status; }
    public void setStatus(InviteMessageStatus status) { this.status = status; }
    public void setId(int id) { this.id = id; }
    public void setFrom(String from) { this.from = from; }
    public void setUserid(String userid) { this.userid = userid; }
    public void setIconImg(String iconImg) { this.iconImg = iconImg; }
    public void setReason(String reason) { this.reason = reason; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public void setGroupInviter(String groupInviter) { this.groupInviter = groupInviter; }

    /**
     * Stored by ordinal, so new constants must only be appended at the end; reordering or
     * inserting constants would map rows already saved to the wrong status.
     */
    public enum InviteMessageStatus {
        BEINVITEED, BEAGREED, BEAPPLYED, AGREED, REFUSED,
        GROUPINVITATION, GROUPINVITATION_ACCEPTED, GROUPINVITATION_DECLINED,
        MULTI_DEVICE_CONTACT_ADD, MULTI_DEVICE_CONTACT_BAN, MULTI_DEVICE_CONTACT_ALLOW,
        MULTI_DEVICE_CONTACT_ACCEPT, MULTI_DEVICE_CONTACT_DECLINE,
        MULTI_DEVICE_GROUP_CREATE, MULTI_DEVICE_GROUP_DESTROY, MULTI_DEVICE_GROUP_JOIN, MULTI_DEVICE_GROUP_LEAVE,
        MULTI_DEVICE_GROUP_APPLY, MULTI_DEVICE_GROUP_APPLY_ACCEPT, MULTI_DEVICE_GROUP_APPLY_DECLINE,
        MULTI_DEVICE_GROUP_INVITE, MULTI_DEVICE_GROUP_INVITE_ACCEPT, MULTI_DEVICE_GROUP_INVITE_DECLINE,
        MULTI_DEVICE_GROUP_KICK, MULTI_DEVICE_GROUP_BAN, MULTI_DEVICE_GROUP_ALLOW,
        MULTI_DEVICE_GROUP_BLOCK, MULTI_DEVICE_GROUP_UNBLOCK, MULTI_DEVICE_GROUP_ASSIGN_OWNER,
        MULTI_DEVICE_GROUP_ADD_ADMIN, MULTI_DEVICE_GROUP_REMOVE_ADMIN,
        MULTI_DEVICE_GROUP_ADD_MUTE, MULTI_DEVICE_GROUP_REMOVE_MUTE
    }
}
