/*
 * Holds one post with its author, text, status strings and attached Icon images. The image list
 * starts empty, so it can be iterated without a null check.
 */
package com.talrefen.seeknet.model;

import java.util.ArrayList;
import java.util.List;

public class DynamicMessageItem {
    public String id;
    public String squareId;
    public String userName;
    public String userImg;
    public String content;
    public String createtime;
    public int grade;
    public String status;
    public String isGreat;
    public String squareVideo;
    public List<Icon> list = new ArrayList<>();
}
