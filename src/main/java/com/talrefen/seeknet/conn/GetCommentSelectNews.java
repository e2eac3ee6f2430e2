/*
 * Loads one page of friend-activity notices for userId. On success the parser builds an Info with
 * paging numbers and one DynamicMessageItem for each element of data, splitting each item's image
 * string into Icon entries. It returns null when success is false.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.DynamicMessageItem;
import com.talrefen.seeknet.model.Icon;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友动态
 */
@HttpInlet(Conn.COMMENT_SELECTNEWS)
public class GetCommentSelectNews extends BaseAsyPost<GetCommentSelectNews.Info>
{
    /**
     * pageNo is the page the caller asks for; the server's answer comes back as pageNum.
     */
    public String userId;
    public int pageNo;
    public GetCommentSelectNews(AsyCallBack<Info> back)
    {
        super(back);

    }


    @Override
    protected Info parser(JSONObject object) throws Exception
    {
        if(object.optBoolean("success"))
        {
            Info info = new Info();
            info.current_page = object.optInt("pageNum");
            info.total= object.optInt("total");
            info.per_page= object.optInt("pageSize");
            // Same ceiling division as elsewhere: total 7 and per_page 5 give 6/5+1 = 2 pages. A
            // pageSize of 0 or a missing one makes the division throw.
            info.total_page = (info.total - 1) / info.per_page + 1;

            JSONArray array= object.optJSONArray("data");
            if(array!=null)
            {
                for(int i=0;i<array.length();i++)
                {
                    JSONObject json = array.optJSONObject(i);

                    DynamicMessageItem item = new DynamicMessageItem();
                    item.id = json.optString("id");
                    item.squareId = json.optString("squareId");
                    item.userName = json.optString("userName");
                    item.userImg = json.optString("userImg");
                    item.content = json.optString("content");
                    item.createtime = json.optString("createtime");
                    // Missing grade becomes 0; the string fields become empty strings rather than
                    // null.
                    item.grade = json.optInt("grade",0);
                    item.status = json.optString("status");
                    item.isGreat = json.optString("isGreat");
                    item.squareVideo = json.optString("squareVideo");
                    // squareImg holds comma-separated image names; an empty value skips the block,
                    // so the item keeps an empty icon list.
                    if(!json.optString("squareImg").equals(""))
                    {
                        // For "a.jpg,b.jpg" this yields two Icons in that order. String.split
                        // drops trailing empty parts, so "a.jpg," yields one.
                        String[] split = json.optString("squareImg").split(",");
                        if (split != null)
                        {
                            for (int j = 0; j < split.length; j++)
                            {
                                Icon icon = new Icon();
                                icon.img = split[j];
                                item.list.add(icon);
                            }
                        }
                        else
                        {
                            Icon icon = new Icon();
                            icon.img = json.optString("squareImg");
                            item.list.add(icon);
                        }
                    }

                    // Items keep the server's order.
                    info.list.add(item);

                }
            }

            return info;
        }
        return null;
    }

    public class Info
    {
        public List<DynamicMessageItem> list = new ArrayList();
        public int current_page;
        public int total;
        public int per_page;
        public int total_page;
    }
}
