/*
 * Parses one page of a single user's posts the same way as the all-posts parser, and adds a
 * newsNumber count plus a lastPo flag on each item. It does not read userId, isReport, grade or
 * status, so those SquareItem fields are left unassigned here. A false or missing success returns
 * null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.Icon;
import com.talrefen.seeknet.model.SquareItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USERSQUARE_SELECTALLBYUSERID)
public class GetUserSquareSelectAllByUserId extends BaseAsyPost<GetUserSquareSelectAllByUserId.Info> {

	public String userId;
	public String friendId;
	public int pageNo;

	public GetUserSquareSelectAllByUserId(AsyCallBack<Info> back) {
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
		// Same ceiling division as elsewhere: total 21 with pageSize 20 gives 20 / 20 + 1 = 2
		// pages.
		info.total_page = (info.total - 1) / info.per_page + 1;
		info.newsNumber = job.optInt("newsNumber", 0);
		JSONArray array = job.optJSONArray("data");
		if (array != null) {
			for (int i = 0, z = array.length(); i < z; i++) {
				JSONObject json = array.optJSONObject(i);
				SquareItem item = new SquareItem();
				item.id = json.optString("id");
				item.content = json.optString("content");
				item.createTime = json.optString("createTime");
				item.userNickName = json.optString("userNickName");
				item.userIconImg = json.optString("userIconImg");
				item.isGreat = json.optInt("isGreat", 1);
				item.num = json.optInt("zanNum", 0);
				item.zanNum = json.optString("num");
				item.cnum = json.optString("cnum");
				item.video = json.optString("video");
				// lastPo is true only for the last element of this page's array. With 3 items only
				// index 2 is flagged, and an empty page flags nothing.
				if (i == array.length() - 1) {
					item.lastPo = true;
				} else {
					item.lastPo = false;
				}
				// Images come from a comma-joined img string. The string is skipped when empty so
				// that no blank Icon is added.
				if (!json.optString("img").equals("")) {
					String[] imgs = json.optString("img").split(",");
					if (imgs != null) {
						for (int j = 0; j < imgs.length; j++) {
							Icon icon = new Icon();
							icon.img = imgs[j];
							item.list.add(icon);
						}
					} else {
						Icon icon = new Icon();
						icon.img = json.optString("img");
						item.list.add(icon);
					}
				}
				info.list.add(item);
			}
		}
		return info;
	}

	public class Info {
		public int current_page;
		public int per_page;
		public int total;
		public int newsNumber = 0;
		public int total_page;
		public List<SquareItem> list = new ArrayList<SquareItem>();
	}

}
