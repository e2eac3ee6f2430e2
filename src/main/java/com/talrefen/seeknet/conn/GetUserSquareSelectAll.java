/*
 * Parses one page of square posts. It reads the paging counts first, then builds one SquareItem
 * for each element of data, with the item's image list split out of a comma-joined string. A false
 * or missing success returns null.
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
		// Ceiling division: total 25 with pageSize 10 gives 24 / 10 + 1 = 3 pages. Total 0 gives
		// -1 / 10 = 0 under Java's truncating division, so the result is 1 page.
		info.total_page = (info.total - 1) / info.per_page + 1;
		JSONArray array = job.optJSONArray("data");
		if (array != null) {
			for (int i = 0, z = array.length(); i < z; i++) {
				JSONObject json = array.optJSONObject(i);
				SquareItem item = new SquareItem();
				item.userId = json.optString("userId");
				item.id = json.optString("id");
				item.content = json.optString("content");
				item.createTime = json.optString("createTime");
				item.userNickName = json.optString("userNickName");
				item.userIconImg = json.optString("userIconImg");
				item.isGreat = json.optInt("isGreat", 1);
				item.isReport = json.optInt("isReport", 1);
				// The int num takes the reply's zanNum, while the string zanNum takes the reply's
				// num. isGreat and isReport default to 1 when absent.
				item.num = json.optInt("zanNum", 0);
				item.zanNum = json.optString("num");
				item.cnum = json.optString("cnum");
				item.grade = json.optInt("grade", 0);
				// state is always set to 0 here rather than read from the reply.
				item.state = 0;
				item.status = json.optInt("status",0);
				// An empty img is skipped because splitting an empty string gives one empty
				// element, which would add a blank Icon. By contrast, "a.jpg,b.jpg" yields two
				// Icons in order.
				if (!json.optString("img").equals("")) {
					String[] imgs = json.optString("img").split(",");
					if (imgs != null) {
						for (int j = 0; j < imgs.length; j++) {
							Icon icon = new Icon();
							icon.img = imgs[j];
							item.list.add(icon);
						}
					}else {
						Icon icon = new Icon();
						icon.img = json.optString("img");
						item.list.add(icon);
					}
				}
				item.video = json.optString("video");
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
