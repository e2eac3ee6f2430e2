/*
 * Public fields for one feed item: author id, name and icon, content, times, counters kept partly
 * as strings (zanNum, cnum) and partly as ints, int flags, and an Icon list that starts empty.
 */
package com.talrefen.seeknet.model;

import java.util.ArrayList;

public class SquareItem {
    public String userId;
    public String id;
    public String content;
    public String createTime;
    public String userNickName;
    public String userIconImg;
    public int isGreat;
    public int isReport;
    public int num;
    public String zanNum;
    public String cnum;
    public int grade;
    public int state;
    public int status;
    public String video;
    public boolean lastPo;
    public ArrayList<Icon> list = new ArrayList<>();
}
