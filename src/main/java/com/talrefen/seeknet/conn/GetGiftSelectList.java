/*
 * Posts a userId and parses the reply into an Info. The Info holds the top-level data string and
 * one EaseGift for each entry of the list array, copying id, name, img, price and gif as strings.
 * A reply without success yields null.
 */
package com.talrefen.seeknet.conn;

import com.hyphenate.easeui.domain.EaseGift;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.GIFT_SELECTLIST)
public class GetGiftSelectList extends BaseAsyPost<GetGiftSelectList.Info> {
	public String userId;
	public GetGiftSelectList(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if(jsonObject.optBoolean("success")) {
			Info info = new Info();
			info.data = jsonObject.optString("data");
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			// Without a list key, the returned Info keeps its empty, non-null list.
			if(jsonArray != null){
				for (int i=0;i<jsonArray.length();i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					EaseGift easeGift = new EaseGift();
					easeGift.setId(item.optString("id"));
					easeGift.setName(item.optString("name"));
					easeGift.setImg(item.optString("img"));
					easeGift.setPrice(item.optString("price"));
					// Each gift starts with choice flag "0", so the parsed list holds no
					// selection.
					easeGift.setChooice("0");
					easeGift.setGif(item.optString("gif"));
					info.list.add(easeGift);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public String data;
		public List<EaseGift> list = new ArrayList<>();
	}
}
