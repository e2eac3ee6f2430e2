/*
 * Posts fansId and pageNo and parses one page of fans into MyFansItem entries, with paging counts
 * taken from pageNum, total and pageSize. Each entry copies id, iconImg, nickName, gender, age and
 * signature as strings. A reply without success yields null, and a missing data array yields an
 * empty list.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.MyFansItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.FANS_SELECTBYFANSID)
public class GetSelectByFansId extends BaseAsyPost<GetSelectByFansId.Info> {
	public String fansId;
	public int pageNo;

	public GetSelectByFansId(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if (jsonObject.optBoolean("success")) {
			Info info = new Info();
			info.current_page = jsonObject.optInt("pageNum");
			info.total = jsonObject.optInt("total");
			info.per_page = jsonObject.optInt("pageSize");
			// Integer ceiling division: total 21 with pageSize 10 gives 20/10 + 1 = 3 pages, and
			// total 20 gives 19/10 + 1 = 2.
			info.total_page = (info.total-1)/info.per_page+1;
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					MyFansItem myFansItem = new MyFansItem();
					myFansItem.id = item.optString("id");
					myFansItem.iconImg = item.optString("iconImg");
					myFansItem.nickName = item.optString("nickName");
					myFansItem.gender = item.optString("gender");
					myFansItem.age = item.optString("age");
					myFansItem.signature = item.optString("signature");
					// fansType stays a string here, while grade is parsed as an int defaulting to
					// 0.
					myFansItem.fansType = item.optString("fansType");
					myFansItem.grade = item.optInt("grade",0);
					info.list.add(myFansItem);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public int current_page;
		public int per_page;
		public int total_page;
		public int total;
		public List<MyFansItem> list = new ArrayList<>();
	}
}
