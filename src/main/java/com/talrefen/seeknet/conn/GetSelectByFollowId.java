/*
 * Posts userId and pageNo and parses one page of followed users into MyFollowItem entries, reading
 * paging counts from pageNum, total and pageSize. Each entry copies id, iconImg, nickName, gender,
 * age and signature as strings. A reply without success yields null, and a missing data array
 * leaves the list empty.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.MyFollowItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.FANS_SELECTBYUSERID)
public class GetSelectByFollowId extends BaseAsyPost<GetSelectByFollowId.Info> {
	public String userId;
	public int pageNo;

	public GetSelectByFollowId(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if (jsonObject.optBoolean("success")) {
			Info info = new Info();
			info.current_page = jsonObject.optInt("pageNum");
			info.total = jsonObject.optInt("total");
			info.per_page = jsonObject.optInt("pageSize");
			// Integer ceiling division: total 11 with pageSize 5 gives 10/5 + 1 = 3 pages, and
			// total 10 gives 9/5 + 1 = 2.
			info.total_page = (info.total-1)/info.per_page+1;
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					MyFollowItem myFollowItem = new MyFollowItem();
					myFollowItem.id = item.optString("id");
					myFollowItem.iconImg = item.optString("iconImg");
					myFollowItem.nickName = item.optString("nickName");
					myFollowItem.gender = item.optString("gender");
					myFollowItem.age = item.optString("age");
					myFollowItem.signature = item.optString("signature");
					// fansType is read as a string and grade as an int that defaults to 0 when
					// absent.
					myFollowItem.fansType = item.optString("fansType");
					myFollowItem.grade = item.optInt("grade",0);
					info.list.add(myFollowItem);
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
		public List<MyFollowItem> list = new ArrayList<>();
	}
}
