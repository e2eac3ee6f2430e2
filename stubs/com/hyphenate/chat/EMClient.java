// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): the client, signed in as one user at a time.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
    private static final EMClient instance = new EMClient();
    volatile String currentUser;
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        EMCloud.worker.execute(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                synchronized (EMCloud.class) {
                    if (currentUser != null) {
                        error = EMError.USER_ALREADY_LOGIN;
                    } else if (!EMCloud.accounts.containsKey(username)) {
                        error = EMError.USER_NOT_FOUND;
                    } else if (!EMCloud.accounts.get(username).equals(password)) {
                        error = EMError.USER_AUTHENTICATION_FAILED;
                    } else {
                        currentUser = username;
                    }
                }
                if (error != 0) {
                    callback.onError(error, error == EMError.USER_ALREADY_LOGIN ? "User is already login"
                            : error == EMError.USER_NOT_FOUND ? "User not found" : "Invalid username or password");
                    return;
                }
                callback.onSuccess();
                for (Runnable event : EMCloud.takeInbox(username)) {
                    event.run();
                }
            }
        });
    }

    public void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "Illegal user name or password");
        }
        synchronized (EMCloud.class) {
            if (EMCloud.accounts.containsKey(username)) {
                throw new HyphenateException(EMError.USER_ALREADY_EXIST, "User already exist");
            }
            EMCloud.accounts.put(username, password);
        }
    }

    /**
     * Here unbindToken is ignored and the call always returns 0; in the real SDK the flag decides
     * whether the device's push token is unbound on the server, and a failure is reported as an
     * error code.
     */
    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public void logout(final boolean unbindToken, final EMCallBack callback) {
        EMCloud.worker.execute(new Runnable() {
            @Override
            public void run() {
                logout(unbindToken);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        String user = currentUser;
        return user == null ? "" : user;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    String requireUser() throws HyphenateException {
        String user = currentUser;
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        return user;
    }
}
