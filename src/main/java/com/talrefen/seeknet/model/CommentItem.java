/*
 * Holds one comment with its author, content and grade, plus two reply lists. Both lists start
 * empty rather than null, so callers can add to them without checks.
 */
package com.talrefen.seeknet.model;

import java.util.ArrayList;
import java.util.List;

public class CommentItem {
    public String cid;
    public String cname;
    public String cimg;
    public String content;
    public String createtime;
    public int grade;
    public int indexPo;
    public boolean isOpen;
    public List<ReplyItem> list = new ArrayList<>();
    public List<ReplyItem> lessList = new ArrayList<>();
}
