// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): a group as the cloud keeps it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroup {
    String groupId;
    String groupName;
    String description;
    String owner;
    String announcement = "";
    EMGroupOptions options;
    final List<String> members = new ArrayList<>();
    final Map<String, String> invitations = new HashMap<>();
    final Map<String, String> applications = new HashMap<>();

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        synchronized (EMCloud.class) {
            return new ArrayList<>(members);
        }
    }

    public int getMemberCount() {
        synchronized (EMCloud.class) {
            return members.size() + 1;
        }
    }

    public String getAnnouncement() {
        return announcement;
    }

    public boolean isMemberAllowToInvite() {
        return options.style == EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
    }

    boolean has(String user) {
        return owner.equals(user) || members.contains(user);
    }
}
