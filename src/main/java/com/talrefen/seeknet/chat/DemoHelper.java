package com.talrefen.seeknet.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信帮助类
 */
public class DemoHelper {

    private static DemoHelper instance;
    private String username;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        username = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }
}
