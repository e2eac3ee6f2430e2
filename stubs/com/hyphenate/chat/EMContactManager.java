// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): contacts and friend requests.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {
    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<>();

    public void setContactListener(EMContactListener listener) {
        listeners.add(listener);
    }

    public void removeContactListener(EMContactListener listener) {
        listeners.remove(listener);
    }

    public void addContact(final String username, final String reason) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        synchronized (EMCloud.class) {
            if (!EMCloud.accounts.containsKey(username) || username.equals(me)) {
                throw new HyphenateException(EMError.USER_NOT_FOUND, "User not found");
            }
            if (contacts(me).contains(username)) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "Already a contact");
            }
            EMCloud.contactInvites.put(me + "/" + username, reason);
        }
        EMCloud.notify(username, new Runnable() {
            @Override
            public void run() {
                for (EMContactListener l : listeners) {
                    l.onContactInvited(me, reason);
                }
            }
        });
    }

    public void acceptInvitation(final String username) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        synchronized (EMCloud.class) {
            if (EMCloud.contactInvites.remove(username + "/" + me) == null) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "No such invitation");
            }
            contacts(me).add(username);
            contacts(username).add(me);
        }
        EMCloud.notify(username, new Runnable() {
            @Override
            public void run() {
                for (EMContactListener l : listeners) {
                    l.onFriendRequestAccepted(me);
                    l.onContactAdded(me);
                }
            }
        });
        EMCloud.notify(me, new Runnable() {
            @Override
            public void run() {
                for (EMContactListener l : listeners) {
                    l.onContactAdded(username);
                }
            }
        });
    }

    public void declineInvitation(final String username) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        synchronized (EMCloud.class) {
            if (EMCloud.contactInvites.remove(username + "/" + me) == null) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "No such invitation");
            }
        }
        EMCloud.notify(username, new Runnable() {
            @Override
            public void run() {
                for (EMContactListener l : listeners) {
                    l.onFriendRequestDeclined(me);
                }
            }
        });
    }

    public void deleteContact(final String username) throws HyphenateException {
        final String me = EMClient.getInstance().requireUser();
        synchronized (EMCloud.class) {
            contacts(me).remove(username);
            contacts(username).remove(me);
        }
        EMCloud.notify(username, new Runnable() {
            @Override
            public void run() {
                for (EMContactListener l : listeners) {
                    l.onContactDeleted(me);
                }
            }
        });
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        String me = EMClient.getInstance().requireUser();
        synchronized (EMCloud.class) {
            return new ArrayList<>(contacts(me));
        }
    }

    /**
     * This always returns an empty list because no blacklist is kept here; the real SDK returns
     * the users the current user has blocked.
     */
    public List<String> getBlackListUsernames() {
        return new ArrayList<>();
    }

    private static java.util.Set<String> contacts(String user) {
        if (!EMCloud.contacts.containsKey(user)) {
            EMCloud.contacts.put(user, new LinkedHashSet<String>());
        }
        return EMCloud.contacts.get(user);
    }
}
