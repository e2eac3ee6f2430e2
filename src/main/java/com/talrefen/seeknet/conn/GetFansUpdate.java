/*
 * Form POST on the fans update endpoint with userId and fansId. msg goes to TOAST; the parser
 * returns an empty string on success and null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 更新关注
 */
@HttpInlet(Conn.FANS_UPDATE)
public class GetFansUpdate extends BaseAsyPost<Object>
{
    public String userId;
    public String fansId;

    public GetFansUpdate(AsyCallBack<Object> back)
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
