/*
 * Fetches the recharge options with a GET and turns each element of data into a ChongZhiItem with
 * string id and money. The first option is marked as chosen. A reply without success yields null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.ChongZhiItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.RECHARGE_SELECTALL)
public class GetRecharge extends BaseAsyGet<GetRecharge.Info> {

	public GetRecharge(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if (jsonObject.optBoolean("success")) {
			Info info = new Info();
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					ChongZhiItem chongZhiItem = new ChongZhiItem();
					chongZhiItem.id = item.optString("id");
					chongZhiItem.money = item.optString("money");
					// Only index 0 starts selected, so three options give true, false, false. An
					// empty array leaves nothing selected.
					if(i == 0){
						chongZhiItem.isChooice = true;
					}else{
						chongZhiItem.isChooice = false;
					}
					info.list.add(chongZhiItem);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public List<ChongZhiItem> list = new ArrayList<>();
	}
}
