/*
 * Parses one page of a reply into an Info: paging numbers, plus a HomeItem for each element of
 * data, holding the user's profile, location strings and the img URLs of that element's
 * dbMakePicture array. The request carries userId and pageNo. If success is false or missing, the
 * result is null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.HomeItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTALL)
public class GetUserSelectAll extends BaseAsyPost<GetUserSelectAll.Info> {

    public String userId;
    public int pageNo;

    public GetUserSelectAll(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.current_page = o.optInt("pageNum");
            info.total = o.optInt("total");
            info.per_page = o.optInt("pageSize");
            // Ceiling division in integers: total 41 with pageSize 20 gives 40/20+1 = 3 pages, and
            // an empty result (total 0) still reports 1 page.
            info.total_page = (info.total - 1) / info.per_page + 1;

            JSONArray array = o.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    o = array.optJSONObject(i);
                    HomeItem item = new HomeItem();

                    item.id = o.optString("id");
                    item.iconImg = o.optString("iconImg");
                    item.age = o.optString("age");
                    // gender and grade default to 0 when absent, whereas numberStatus defaults to
                    // 1; signature is stored as info.
                    item.gender = o.optInt("gender", 0);
                    item.info = o.optString("signature");
                    item.nickname = o.optString("nickName");
                    item.numberStatus = o.optInt("numberStatus", 1);
                    item.constellation = o.optString("constellation");
                    item.latitude = o.optString("latitude");
                    item.longitude = o.optString("longitude");
                    item.address = o.optString("address");
                    item.grade = o.optInt("grade", 0);

                    // Every field of the item must be read before this loop, because the inner
                    // loop overwrites o with picture objects.
                    JSONArray pictures = o.optJSONArray("dbMakePicture");
                    if (pictures != null) {
                        for (int j = 0; j < pictures.length(); j++) {
                            // The outer loop resets o from array at its next pass, so this reuse
                            // does not affect later items.
                            o = pictures.optJSONObject(j);
                            // Only the URL string is kept; a picture's id is dropped here.
                            item.list.add(o.optString("img"));
                        }
                    }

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

        public List<HomeItem> list = new ArrayList<>();
    }

}
