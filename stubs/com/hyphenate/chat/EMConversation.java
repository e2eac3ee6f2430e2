// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): one user's conversation with a user or group.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat}

    private final String id;
    private final EMConversationType type;
    final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public List<EMMessage> getAllMessages() {
        synchronized (EMCloud.class) {
            return new ArrayList<>(messages);
        }
    }

    public EMMessage getLastMessage() {
        synchronized (EMCloud.class) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getAllMsgCount() {
        synchronized (EMCloud.class) {
            return messages.size();
        }
    }

    public int getUnreadMsgCount() {
        int n = 0;
        synchronized (EMCloud.class) {
            for (EMMessage m : messages) {
                n += m.unread ? 1 : 0;
            }
        }
        return n;
    }

    public void markAllMessagesAsRead() {
        synchronized (EMCloud.class) {
            for (EMMessage m : messages) {
                m.unread = false;
            }
        }
    }
}
