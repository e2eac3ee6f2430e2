/*
 * Holds an id, nickname and icon image string for one listed user.
 */
package com.talrefen.seeknet.model;

public class UserBlackItem {
    public String id;
    public String nickName;
    public String iconImg;
}
