// Stands in for the Hyphenate chat cloud, which can't be reached: one in-memory cloud per JVM (class loader),
// shared by every user who signs in here, with the REST calls an app's backend uses to create or reset an account and read a group.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMCloud {
    static final Map<String, String> accounts = new HashMap<>();
    static final Map<String, Set<String>> contacts = new HashMap<>();
    static final Map<String, String> contactInvites = new HashMap<>();
    static final Map<String, EMGroup> groups = new LinkedHashMap<>();
    static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    static final Map<String, List<Runnable>> inbox = new HashMap<>();
    static long lastId = System.currentTimeMillis();
    static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EMCloud");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Waits until the callbacks queued so far have run.
     */
    public static void flush() throws Exception {
        worker.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    public static synchronized void setPassword(String user, String pwd) {
        accounts.put(user, pwd);
    }

    public static synchronized EMGroup group(String groupId) {
        return groups.get(groupId);
    }

    static synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    static synchronized void notify(String user, Runnable event) {
        if (user.equals(EMClient.getInstance().currentUser)) {
            worker.execute(event);
        } else {
            if (!inbox.containsKey(user)) {
                inbox.put(user, new ArrayList<Runnable>());
            }
            inbox.get(user).add(event);
        }
    }

    static synchronized List<Runnable> takeInbox(String user) {
        List<Runnable> l = inbox.remove(user);
        return l == null ? new ArrayList<Runnable>() : l;
    }

    static synchronized Map<String, EMConversation> conversations(String user) {
        if (!conversations.containsKey(user)) {
            conversations.put(user, new LinkedHashMap<String, EMConversation>());
        }
        return conversations.get(user);
    }
}
