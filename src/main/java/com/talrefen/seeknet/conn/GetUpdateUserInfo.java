/*
 * Handles the reply to a request carrying a user's id and editable profile fields (iconImg,
 * nickName, birthday, signature, height, gender) as strings. The msg text is put in the inherited
 * TOAST field before checking success; success returns an empty string, failure null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATEUSERINFO)
public class GetUpdateUserInfo extends BaseAsyPost<Object> {

    public String id;
    public String iconImg;
    public String nickName;
    public String birthday;
    public String signature;
    public String height;
    public String gender;

    public GetUpdateUserInfo(AsyCallBack<Object> back) {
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
