/*
 * Parses one page of a reply into an Info: paging numbers and one BillItem per element of data,
 * with createTime, money, remarks, orderWaterNum, type and tubi. The request carries userId,
 * month, year, state, type and pageNo. A reply without a true success flag gives null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.BillItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTBYUSERID)
public class GetUserSelectByUserId extends BaseAsyPost<GetUserSelectByUserId.Info> {

    public String userId;
    public String month;
    public String year;

    public String state;
    public String type;
    public int pageNo;

    public GetUserSelectByUserId(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.current_page = o.optInt("pageNum");
            info.total = o.optInt("total");
            info.per_page = o.optInt("pageSize");
            // Integer ceiling: total 7 with pageSize 5 gives 6/5+1 = 2 pages, and total 0 gives 1
            // page because -1/5 truncates to 0.
            info.total_page = (info.total - 1) / info.per_page + 1;

            JSONArray array = o.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    o = array.optJSONObject(i);
                    BillItem item = new BillItem();

                    item.createTime = o.optString("createTime");
                    item.money = o.optString("money");
                    item.remarks = o.optString("remarks");
                    item.orderWaterNum = o.optString("orderWaterNum");
                    item.type = o.optString("type");
                    item.tubi = o.optString("tubi");
                    // state comes from this request's own field, not from the reply, so every item
                    // in the page carries the value the caller set.
                    item.state = state;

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

        public List<BillItem> list = new ArrayList<>();
    }

}
