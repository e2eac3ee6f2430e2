/*
 * Parses the recommended-user reply: parser returns null when success is false or absent, and
 * otherwise returns an Info whose list holds one RecommendItem for each element of the data array,
 * in array order.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.RecommendItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTRECOMMENDATION)
public class GetUserSelectRecommendation extends BaseAsyPost<GetUserSelectRecommendation.Info>{
	public String userId;
	public GetUserSelectRecommendation(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject job) throws Exception {
		// optBoolean yields false for a missing key, so a reply without success counts as a
		// failure.
		if (!job.optBoolean("success"))
			return null;
		Info info = new Info();
		JSONArray array = job.optJSONArray("data");
		if (array != null) {
			for (int i = 0, z = array.length(); i < z; i++) {
				JSONObject jo = array.optJSONObject(i);
				RecommendItem item = new RecommendItem();
				item.id = jo.optString("id");
				item.iconImg = jo.optString("iconImg");
				item.nickName = jo.optString("nickName");
				item.gender = jo.optString("gender");
				item.age = jo.optString("age");
				item.signature = jo.optString("signature");
				item.fansType = jo.optString("fansType");
				// grade is the only numeric field, and a missing value becomes 0; missing text
				// fields become empty strings.
				item.grade = jo.optInt("grade", 0);
				info.list.add(item);
			}
		}
		return info;
	}

	public class Info {
		public List<RecommendItem> list = new ArrayList<RecommendItem>();
	}
}
