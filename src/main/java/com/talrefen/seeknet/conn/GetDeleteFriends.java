/*
 * Removes friendId from userId's friends. msg is kept in TOAST, and the result is an empty string
 * on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除好友
 */
@HttpInlet(Conn.FRIENDS_DELETEFRIENDS)
public class GetDeleteFriends extends BaseAsyPost<Object>
{
    public String userId;
    public String friendId;

    public GetDeleteFriends(AsyCallBack<Object> back)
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
