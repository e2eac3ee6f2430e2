/*
 * Handles the reply to a request carrying tel and state: the server's msg goes into the inherited
 * TOAST field on both outcomes, and success returns an empty string while failure returns null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.SEND_SMS)
public class GetSendSms extends BaseAsyPost<Object> {

    public String tel;
    public String state;

    public GetSendSms(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST = o.optString("msg");
        if (o.optBoolean("success")) {
            return "";
        }

        return null;
    }

}
