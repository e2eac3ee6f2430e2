// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): sending messages and the signed-in user's conversations.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Empty in this stub, whereas the Hyphenate SDK loads the stored conversations into memory
     * here.
     */
    public void loadAllConversations() {
    }

    /**
     * The Hyphenate SDK sends over the network, but this stub stores the message in every
     * conversation at once, in memory. Only the status callback and the current user's listeners
     * run later, on the worker thread; other recipients get their events queued in the inbox.
     */
    public void sendMessage(final EMMessage message) {
        String me = EMClient.getInstance().currentUser;
        List<String> receivers = new ArrayList<>();
        int error = 0;
        synchronized (EMCloud.class) {
            message.from = me;
            message.msgId = EMCloud.nextId();
            message.msgTime = System.currentTimeMillis();
            boolean group = message.chatType == EMMessage.ChatType.GroupChat;
            EMGroup g = group ? EMCloud.groups.get(message.to) : null;
            if (me == null) {
                error = EMError.USER_NOT_LOGIN;
            } else if (group ? g == null || !g.has(me) : !EMCloud.accounts.containsKey(message.to)) {
                error = group ? EMError.GROUP_NOT_JOINED : EMError.USER_NOT_FOUND;
            } else {
                conversation(me, message).messages.add(message);
                if (group) {
                    receivers.addAll(g.members);
                    receivers.add(g.owner);
                    receivers.remove(me);
                } else {
                    receivers.add(message.to);
                }
            }
        }
        for (String u : receivers) {
            final EMMessage copy = message.received();
            synchronized (EMCloud.class) {
                conversation(u, copy).messages.add(copy);
            }
            EMCloud.notify(u, new Runnable() {
                @Override
                public void run() {
                    for (EMMessageListener l : listeners) {
                        l.onMessageReceived(Collections.singletonList(copy));
                    }
                }
            });
        }
        if (message.statusCallback != null) {
            final int code = error;
            EMCloud.worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        message.statusCallback.onSuccess();
                    } else {
                        message.statusCallback.onError(code, "Message not sent");
                    }
                }
            });
        }
    }

    public EMConversation getConversation(String id) {
        synchronized (EMCloud.class) {
            return EMCloud.conversations(EMClient.getInstance().getCurrentUser()).get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (EMCloud.class) {
            Map<String, EMConversation> map = EMCloud.conversations(EMClient.getInstance().getCurrentUser());
            if (!map.containsKey(id) && createIfNotExists) {
                map.put(id, new EMConversation(id, type));
            }
            return map.get(id);
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMCloud.class) {
            return new HashMap<>(EMCloud.conversations(EMClient.getInstance().getCurrentUser()));
        }
    }

    /**
     * deleteMessages is ignored, so the conversation always goes with its messages. In the
     * Hyphenate SDK this flag decides whether the stored messages are deleted too.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (EMCloud.class) {
            return EMCloud.conversations(EMClient.getInstance().getCurrentUser()).remove(id) != null;
        }
    }

    private static EMConversation conversation(String user, EMMessage m) {
        Map<String, EMConversation> map = EMCloud.conversations(user);
        String id = m.conversationId();
        if (!map.containsKey(id)) {
            map.put(id, new EMConversation(id, m.chatType == EMMessage.ChatType.GroupChat
                    ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat));
        }
        return map.get(id);
    }
}
