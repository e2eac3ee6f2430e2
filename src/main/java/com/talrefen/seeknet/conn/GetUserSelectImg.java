/*
 * Parses one page of a reply into an Info: paging numbers plus two lists in the same order, built
 * from each element of data. iconList gets Icon entries with id and img, and albumItems gets
 * AlbumItem entries with img and position. The request carries userId and pageNo; a reply without
 * a true success flag returns null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.AlbumItem;
import com.talrefen.seeknet.model.Icon;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTIMG)
public class GetUserSelectImg extends BaseAsyPost<GetUserSelectImg.Info> {

    public String userId;
    public int pageNo;

    public GetUserSelectImg(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.current_page = o.optInt("pageNum");
            info.total = o.optInt("total");
            info.per_page = o.optInt("pageSize");
            // Ceiling division: total 13 with pageSize 12 gives 12/12+1 = 2 pages.
            info.total_page = (info.total - 1) / info.per_page + 1;

            JSONArray array = o.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Paging values are already stored, so o can be reused for each picture
                    // object.
                    o = array.optJSONObject(i);
                    Icon icon = new Icon();
                    icon.img = o.optString("img");
                    icon.id = o.optString("id");
                    info.iconList.add(icon);

                    AlbumItem item = new AlbumItem();
                    item.iconImg = o.optString("img");
                    // indexPo is the index within this page's data array; it starts again at 0 on
                    // each page.
                    item.indexPo = i;
                    info.albumItems.add(item);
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

        public List<String> list = new ArrayList<>();
        public List<Icon> iconList = new ArrayList<>();
        public List<AlbumItem> albumItems = new ArrayList<>();
    }

}
