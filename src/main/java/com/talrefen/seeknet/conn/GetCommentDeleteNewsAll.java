/*
 * Request for clearing all activity notices: userId is sent to the endpoint named by the
 * annotation, and parser maps the JSON reply to "" when success is true or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 清除所有动态通知
 */
@HttpInlet(Conn.COMMENT_DELETENEWSALL)
public class GetCommentDeleteNewsAll extends BaseAsyPost<Object>
{
    public String userId;

    public GetCommentDeleteNewsAll(AsyCallBack<Object> back)
    {
        super(back);

    }

    @Override
    protected Object parser(JSONObject object) throws Exception
    {
        TOAST = object.optString("msg");
        // optBoolean treats a missing success key as false, so such a reply yields null.
        if(object.optBoolean("success"))
        {
            return "";
        }
        return null;
    }
}
