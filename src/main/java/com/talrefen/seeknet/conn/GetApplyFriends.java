/*
 * Sends userId and friendId to the friend-application endpoint. The parser copies msg into TOAST
 * and returns an empty string on success or null on failure.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 申请添加好友
 */
@HttpInlet(Conn.APPLYFRIENDS)
public class GetApplyFriends extends BaseAsyPost<Object>
{
    public String userId;
    public String friendId;

    public GetApplyFriends(AsyCallBack<Object> back)
    {
        super(back);

    }

    @Override
    protected Object parser(JSONObject object) throws Exception
    {
        // Assigned before the success check so failures carry the server message too.
        TOAST = object.optString("msg");
        if(object.optBoolean("success"))
        {
            return "";
        }
        return null;
    }
}
