/*
 * Holds one group member's id, name and avatar, plus two int fields, identity and grade.
 */
package com.talrefen.seeknet.model;

public class GroupPersonItem {
    public String id;
    public String nickname;
    public String avatar;
    public int identity;
    public int grade;
}
