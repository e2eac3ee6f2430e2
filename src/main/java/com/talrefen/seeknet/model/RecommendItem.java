/*
 * Same public profile fields as MyFollowItem, kept as a separate type with no behavior.
 */
package com.talrefen.seeknet.model;

public class RecommendItem {
    public String id;
    public String iconImg;
    public String nickName;
    public String gender;
    public String age;
    public String signature;
    public String fansType;
    public int grade;
}
