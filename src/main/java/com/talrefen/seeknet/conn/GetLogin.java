/*
 * Parses a login reply into uid, nickName and iconImg. msg is stored in TOAST first, even when
 * success is false, in which case null is returned.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.LOGIN)
public class GetLogin extends BaseAsyPost<GetLogin.Info> {
	public String tel;
	public String verification;
	public String pwd;

	public GetLogin(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		TOAST = jsonObject.optString("msg");
		if (jsonObject.optBoolean("success")) {
			Info info = new Info();
			// The user id comes from the top-level data key, beside nickName and iconImg rather
			// than in a nested object.
			info.uid = jsonObject.optString("data");
			info.nickName = jsonObject.optString("nickName");
			info.iconImg = jsonObject.optString("iconImg");
			return info;
		}
		return null;
	}

	public class Info {
		public String uid;
		public String nickName;
		public String iconImg;
	}
}
