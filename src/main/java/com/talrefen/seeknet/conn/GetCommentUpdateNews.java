/*
 * Marks a comment notice, identified by id, as read. The parser stores msg in TOAST and returns an
 * empty string on success or null on failure.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 未读评论变成已读
 */
@HttpInlet(Conn.COMMENT_UPDATENEWS)
public class GetCommentUpdateNews extends BaseAsyPost<Object>
{
    public String id;

    public GetCommentUpdateNews(AsyCallBack<Object> back)
    {
        super(back);

    }

    @Override
    protected Object parser(JSONObject object) throws Exception
    {
        TOAST = object.optString("msg");
        if(object.optBoolean("success"))
        {
            return "";
        }
        return null;
    }
}
