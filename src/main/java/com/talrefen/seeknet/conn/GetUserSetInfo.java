/*
 * Carries the profile values in public fields and parses the reply. parser keeps msg in TOAST and,
 * on success, only the returned id.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_SETINFO)
public class GetUserSetInfo extends BaseAsyPost<GetUserSetInfo.Info>{
	public String gender;
	public String iconImg;
	public String pwd;
	public String coverCode;
	public String latitude;
	public String longitude;
	public String address;
	public String nickName;
	public String birthday;
	public String tel;

	public GetUserSetInfo(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject job) throws Exception {
		// msg goes into the inherited TOAST before the success check, so the message is kept for
		// failures as well. Failure returns null, and success returns an Info whose uid holds the
		// reply's id.
		TOAST = job.optString("msg");
		if (!job.optBoolean("success"))
			return null;
		Info info = new Info();
		info.uid = job.optString("id");
		return info;
	}

	public class Info {
		public String uid;
	}
}
