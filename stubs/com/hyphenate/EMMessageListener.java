// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): incoming messages of the signed-in user.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
