/*
 * Handles the reply to a request carrying userId, oldPayPwd and newPayPwd. The reply's msg is
 * placed in the inherited TOAST field regardless of outcome, and the parser returns an empty
 * string on success and null on failure.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATEPAYPWD)
public class GetUpdatePayPwd extends BaseAsyPost<Object> {

    public String userId;
    public String oldPayPwd;
    public String newPayPwd;

    public GetUpdatePayPwd(AsyCallBack<Object> back) {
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
