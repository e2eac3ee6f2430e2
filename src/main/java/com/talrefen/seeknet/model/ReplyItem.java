/*
 * Public fields for one reply: the cid/cname/cimg and aid/aname/aimg groups, content, createtime
 * and an int topPosition.
 */
package com.talrefen.seeknet.model;

public class ReplyItem {
    public int topPosition;
    public String cid;
    public String cname;
    public String cimg;
    public String aid;
    public String aname;
    public String aimg;
    public String content;
    public String createtime;
}
