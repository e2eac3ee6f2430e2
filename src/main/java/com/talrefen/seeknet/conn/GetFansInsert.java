/*
 * Form POST on the fans insert endpoint with userId and fansId. TOAST takes msg, and success
 * yields an empty string, failure null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 关注
 */
@HttpInlet(Conn.FANS_INSERT)
public class GetFansInsert extends BaseAsyPost<Object>
{
    public String userId;
    public String fansId;

    public GetFansInsert(AsyCallBack<Object> back)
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
