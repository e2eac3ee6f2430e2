package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.Icon;
import com.talrefen.seeknet.model.SquareItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USERSQUARE_SELECTALL)
public class GetUserSquareSelectAll extends BaseAsyPost<GetUserSquareSelectAll.Info> {
	public String userId;
	public int pageNo;

	public GetUserSquareSelectAll(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject job) throws Exception {
		if (!job.optBoolean("success"))
			return null;
		Info info = new Info();
		info.current_page = job.optInt("pageNum");
		info.total = job.optInt("total");
		info.per_page = job.optInt("pageSize");
		// Rounds up: total 25 with pageSize 10 gives 24 / 10 + 1 = 3 pages. Total 0 gives 1 page,
		// since -1 / 10 truncates to 0.
		info.total_page = (info.total - 1) / info.per_page + 1;
		JSONArray arry = job.optJSONArray("data");
		if (arry != null) {
			for (int i = 0, z = arry.length(); i < z; i++) {
				JSONObject obj1 = arry.optJSONObject(i);
				SquareItem item = new SquareItem();
				item.userId = obj1.optString("userId");
				item.id = obj1.optString("id");
				item.content = obj1.optString("content");
				item.createTime = obj1.optString("createTime");
				item.userNickName = obj1.optString("userNickName");
				item.userIconImg = obj1.optString("userIconImg");
				// A missing isGreat or isReport reads as 1, not 0.
				item.isGreat = obj1.optInt("isGreat", 1);
				item.isReport = obj1.optInt("isReport", 1);
				item.num = obj1.optInt("zanNum", 0);
				item.zanNum = obj1.optString("num");
				item.cnum = obj1.optString("cnum");
				item.grade = obj1.optInt("grade", 0);
				// state always starts at 0 for a freshly parsed item.
				item.state = 0;
				item.status = obj1.optInt("status",0);
				// img is comma-separated, so "a.jpg,b.jpg" yields two Icons. split drops trailing
				// empty entries, and an empty img adds none.
				if (!obj1.optString("img").equals("")) {
					String[] dd = obj1.optString("img").split(",");
					if (dd != null) {
						for (int j = 0; j < dd.length; j++) {
							Icon icon = new Icon();
							icon.img = dd[j];
							item.list.add(icon);
						}
					}else {
						Icon icon = new Icon();
						icon.img = obj1.optString("img");
						item.list.add(icon);
					}
				}
				item.video = obj1.optString("video");
				info.list.add(item);
			}
		}
		return info;
	}

	public class Info {
		public int current_page;
		public int per_page;
		public int total;
		public int total_page;
		public List<SquareItem> list = new ArrayList<SquareItem>();
	}
}
