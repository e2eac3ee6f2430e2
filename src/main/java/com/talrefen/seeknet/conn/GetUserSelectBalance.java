/*
 * Reads a successful reply into an Info with money, data, a binding flag derived from status, a
 * numeric norm from statusData, and a list of TiXianAmountItem amounts built from the list array.
 * The request carries userId; a reply without a true success flag yields null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.TiXianAmountItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTBALANCE)
public class GetUserSelectBalance extends BaseAsyPost<GetUserSelectBalance.Info> {

    public String userId;

    public GetUserSelectBalance(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.money = o.optString("money");
            info.data = o.optString("data");

            // Only the exact string "0" clears binding; any other value sets it, including a
            // missing status, for which optString returns "".
            if (o.optString("status").equals("0")) {
                info.binding = false;
            } else {
                info.binding = true;
            }
            // A missing or non-numeric statusData leaves norm at 0.
            info.norm = o.optDouble("statusData", 0);

            JSONArray array = o.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    o = array.optJSONObject(i);
                    TiXianAmountItem item = new TiXianAmountItem();

                    // Every amount starts unselected; only the money string is taken from the
                    // element.
                    item.isChooice = false;
                    item.money = o.optString("money");

                    info.list.add(item);
                }
            }

            return info;
        }

        return null;
    }

    public class Info {
        public String money;
        public String data;
        public boolean binding = false;
        public double norm = 0;

        public List<TiXianAmountItem> list = new ArrayList<>();
    }

}
