// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): a chat message (text only).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type {TXT}

    public enum ChatType {Chat, GroupChat}

    public enum Direct {SEND, RECEIVE}

    String msgId;
    String from;
    String to;
    long msgTime;
    boolean unread;
    Direct direct = Direct.SEND;
    ChatType chatType = ChatType.Chat;
    EMMessageBody body;
    EMCallBack statusCallback;
    final Map<String, String> attributes = new HashMap<>();

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = new EMMessage();
        m.to = username;
        m.body = new EMTextMessageBody(content);
        return m;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * This is fixed to TXT because only text messages exist here; the real SDK reports each
     * message's own type, such as image or voice.
     */
    public Type getType() {
        return Type.TXT;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public boolean isUnread() {
        return unread;
    }

    public String conversationId() {
        return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        String v = attributes.get(name);
        return v == null ? defaultValue : v;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    EMMessage received() {
        EMMessage m = new EMMessage();
        m.msgId = msgId;
        m.from = from;
        m.to = to;
        m.msgTime = msgTime;
        m.unread = true;
        m.direct = Direct.RECEIVE;
        m.chatType = chatType;
        m.body = body;
        m.attributes.putAll(attributes);
        return m;
    }
}
