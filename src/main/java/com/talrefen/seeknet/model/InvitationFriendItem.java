/*
 * Holds an invited friend's image string, nickname and a ticheng string.
 */
package com.talrefen.seeknet.model;

public class InvitationFriendItem {
    public String iconImg;
    public String nickName;
    public String ticheng;
}
