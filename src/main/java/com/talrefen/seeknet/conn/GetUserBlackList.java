/*
 * Parses one page of a reply into an Info: paging numbers from pageNum, total and pageSize, plus a
 * UserBlackItem with id, nickName and iconImg for each element of the data array. The request
 * carries userId and the page number pageNo. A reply without a true success flag yields null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.UserBlackItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USER_GETBLACKLIST)
public class GetUserBlackList extends BaseAsyPost<GetUserBlackList.Info> {

    public String userId;
    public int pageNo;

    public GetUserBlackList(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.current_page = o.optInt("pageNum");
            info.total = o.optInt("total");
            info.per_page = o.optInt("pageSize");
            // Rounds up without floating point: total 25 with pageSize 10 gives (24)/10+1 = 3
            // pages, and total 0 gives (-1)/10+1 = 1, since Java integer division truncates toward
            // zero.
            info.total_page = (info.total - 1) / info.per_page + 1;

            JSONArray array = o.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // o now points at the current element; the paging fields were read above, so
                    // nothing from the top level is lost.
                    o = array.optJSONObject(i);
                    UserBlackItem item = new UserBlackItem();
                    item.id = o.optString("id");
                    item.nickName = o.optString("nickName");
                    item.iconImg = o.optString("iconImg");

                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }

    public class Info {
        public int current_page;
        public int total_page;
        public int per_page;
        public int total;

        public List<UserBlackItem> list = new ArrayList<>();
    }

}
