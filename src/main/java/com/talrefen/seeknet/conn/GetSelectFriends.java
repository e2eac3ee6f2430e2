/*
 * Turns a reply's list array into FriendItem entries, copying each element's id, iconImg and
 * nickName into id, avatar and nickname, and returns them in an Info. A reply without a true
 * success flag yields null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.FriendItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.SELECTFRIENDS)
public class GetSelectFriends extends BaseAsyPost<GetSelectFriends.Info> {

    public String userId;

    public GetSelectFriends(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        // optBoolean gives false when success is missing, so such a reply also returns null
        // instead of an empty Info.
        if (o.optBoolean("success")) {
            Info info = new Info();
            JSONArray array = o.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Overwriting o is harmless because the top-level object is not read again
                    // after the loop.
                    o = array.optJSONObject(i);
                    FriendItem item = new FriendItem();
                    item.id = o.optString("id");
                    item.avatar = o.optString("iconImg");
                    item.nickname = o.optString("nickName");

                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }

    /**
     * Non-static inner class, so each Info belongs to a request instance; list starts empty, so a
     * missing list array still yields an empty list.
     */
    public class Info {
        public List<FriendItem> list = new ArrayList<>();
    }

}
