/*
 * Posts userId and pageNo and parses one page of invited friends. It reads the paging fields and
 * money at the top level, then builds one InvitationFriendItem per data entry with iconImg,
 * nickName and ticheng strings. A reply without success yields null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.InvitationFriendItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTBYCOVERCODE)
public class GetSelectByCoverCode extends BaseAsyPost<GetSelectByCoverCode.Info> {
	public String userId;
	public int pageNo;

	public GetSelectByCoverCode(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if (jsonObject.optBoolean("success")) {
			Info info = new Info();
			info.current_page = jsonObject.optInt("pageNum");
			info.total = jsonObject.optInt("total");
			info.per_page = jsonObject.optInt("pageSize");
			// Page count uses integer ceiling division. With total 25 and pageSize 10, (24)/10 + 1
			// = 3; with total 0, Java truncates -1/10 to 0, giving 1.
			info.total_page = (info.total-1)/info.per_page+1;
			// money is kept as the reply's string rather than parsed as a number.
			info.money = jsonObject.optString("money");

			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					InvitationFriendItem friendItem = new InvitationFriendItem();
					friendItem.iconImg = item.optString("iconImg");
					friendItem.nickName = item.optString("nickName");
					friendItem.ticheng = item.optString("ticheng");
					info.list.add(friendItem);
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
		public String money;
		public List<InvitationFriendItem> list = new ArrayList<>();
	}
}
