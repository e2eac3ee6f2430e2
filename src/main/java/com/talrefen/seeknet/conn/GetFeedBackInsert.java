/*
 * Submits feedback content with a tel value. The parser saves msg in TOAST and returns an empty
 * string on success or null when the server reports failure.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 帮助与反馈
 */
@HttpInlet(Conn.FEEDBACK_INSERT)
public class GetFeedBackInsert extends BaseAsyPost<Object>
{
    public String content;
    public String tel;

    public GetFeedBackInsert(AsyCallBack<Object> back)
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
