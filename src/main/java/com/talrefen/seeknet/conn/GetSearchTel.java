/*
 * Posts userId and tel and parses a found user from the nested obj into an Info with id, nickName,
 * iconImg, tel, signature, fansType and grade. msg goes into TOAST before the success check, and
 * failure yields null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_SEARCHTEL)
public class GetSearchTel extends BaseAsyPost<GetSearchTel.Info> {
	public String userId;
	public String tel;

	public GetSearchTel(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		TOAST = jsonObject.optString("msg");
		if(jsonObject.optBoolean("success")) {
			Info info = new Info();
			JSONObject item = jsonObject.optJSONObject("obj");
			// A successful reply without obj returns an Info with null strings and zero fansType
			// and grade. Inside obj, missing strings become empty and missing ints become 0.
			if(item != null){
				info.id = item.optString("id");
				info.nickName = item.optString("nickName");
				info.iconImg = item.optString("iconImg");
				info.tel = item.optString("tel");
				info.signature = item.optString("signature");
				info.fansType = item.optInt("fansType", 0);
				info.grade = item.optInt("grade", 0);
			}
			return info;
		}
		return null;
	}

	public class Info{
		public String id;
		public String nickName;
		public String iconImg;
		public String tel;
		public String signature;
		public int fansType = 0;
		public int grade = 0;
	}
}
