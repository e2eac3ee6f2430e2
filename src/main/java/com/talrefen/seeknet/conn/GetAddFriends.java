/*
 * Sends userId, friendId and status to the add-friend endpoint as a form POST. The parser stores
 * the server's msg in TOAST, then returns an empty string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加好友
 */
@HttpInlet(Conn.ADDFRIENDS)
public class GetAddFriends extends BaseAsyPost<Object>
{
    public String userId;
    public String friendId;
    public String status;

    public GetAddFriends(AsyCallBack<Object> back)
    {
        super(back);

    }

    @Override
    protected Object parser(JSONObject object) throws Exception
    {
        // Set before the success check so the message is there on both outcomes.
        TOAST = object.optString("msg");
        if(object.optBoolean("success"))
        {
            return "";
        }
        return null;
    }
}
