/*
 * Builds GroupPersonItem entries from the reply's list array, mapping id, nickName to nickname and
 * iconImg to avatar, and wraps them in an Info. The request carries userIds. A reply whose success
 * flag is false or absent gives null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.GroupPersonItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.SELECTLISTBUUSERID)
public class GetSelectListBuUserId extends BaseAsyPost<GetSelectListBuUserId.Info> {

    public String userIds;

    public GetSelectListBuUserId(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();

            JSONArray array = o.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // The top-level reply is no longer needed at this point, so o is reused for
                    // the current element.
                    o = array.optJSONObject(i);

                    GroupPersonItem item = new GroupPersonItem();
                    item.id = o.optString("id");
                    item.nickname = o.optString("nickName");
                    item.avatar = o.optString("iconImg");

                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }

    public class Info {
        /**
         * Starts empty, so a reply with success true but no list array yields an Info with zero
         * entries rather than a null list.
         */
        public List<GroupPersonItem> list = new ArrayList<>();
    }

}
