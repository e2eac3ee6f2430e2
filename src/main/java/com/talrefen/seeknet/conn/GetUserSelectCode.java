/*
 * Reads a successful reply into an Info holding code, data, rule, num, money, status and
 * statusData, plus one InvitationFriendItem per element of list with only its iconImg. The request
 * carries userId. A reply whose success flag is false or missing returns null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.InvitationFriendItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTCODE)
public class GetUserSelectCode extends BaseAsyPost<GetUserSelectCode.Info> {

    public String userId;

    public GetUserSelectCode(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.code = o.optString("code");
            info.data = o.optString("data");
            info.rule = o.optString("rule");

            info.num = o.optInt("num", 0);
            info.money = o.optString("money");

            JSONArray array = o.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // A separate variable leaves o on the top-level reply, which the status and
                    // statusData reads after the loop depend on.
                    JSONObject friend = array.optJSONObject(i);
                    InvitationFriendItem item = new InvitationFriendItem();
                    item.iconImg = friend.optString("iconImg");

                    info.list.add(item);
                }
            }

            // status defaults to 0 when absent; statusData becomes "" through optString, matching
            // the field initialiser.
            info.status = o.optInt("status", 0);
            info.statusData = o.optString("statusData");

            return info;
        }
        return null;
    }

    public class Info {
        public String code;
        public String data;
        public String rule;
        public int num = 0;
        public String money;

        public List<InvitationFriendItem> list = new ArrayList<>();

        public int status = 0;
        public String statusData = "";
    }

}
