/*
 * One friend from the server list; DemoHelper turns its id, nickname and avatar into a contact
 * entry.
 */
package com.talrefen.seeknet.model;

public class FriendItem {
    public String id;
    public String avatar;
    public String nickname;
}
