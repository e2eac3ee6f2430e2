/*
 * Reads the money, code and data strings of a successful reply into an Info; the request carries
 * userId, and a reply whose success flag is false or missing gives null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTQRCODE)
public class GetUserSelectQRcode extends BaseAsyPost<GetUserSelectQRcode.Info> {

    public String userId;

    public GetUserSelectQRcode(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.money = o.optString("money");
            info.code = o.optString("code");
            info.data = o.optString("data");

            return info;
        }
        return null;
    }

    /**
     * Non-static inner class whose fields hold "" rather than null for missing keys, since
     * optString supplies them.
     */
    public class Info {
        public String money;
        public String code;
        public String data;
    }

}
