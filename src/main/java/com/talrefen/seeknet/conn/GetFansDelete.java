/*
 * Form POST on the fans delete endpoint with userId and fansId. TOAST takes msg, and a non-null
 * empty-string result marks success.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 取消关注
 */
@HttpInlet(Conn.FANS_DELETE)
public class GetFansDelete extends BaseAsyPost<Object>
{
    public String userId;
    public String fansId;

    public GetFansDelete(AsyCallBack<Object> back)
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
