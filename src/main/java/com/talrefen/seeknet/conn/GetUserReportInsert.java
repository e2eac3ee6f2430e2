package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USERREPORT_INSERT)
public class GetUserReportInsert extends BaseAsyPost<Object> {

    public String uid;
    public String sid;
    public String content;

    public GetUserReportInsert(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        // msg is stored in TOAST before the success check, so it is set whether or not the report
        // is accepted.
        TOAST = o.optString("msg");
        if (o.optBoolean("success")) {
            // A non-null result marks success. Null means success was false or missing.
            return "";
        }

        return null;
    }

}
