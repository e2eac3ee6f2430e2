/*
 * Parses the reply to the openId update for id and status. msg is kept in TOAST, and the result is
 * an empty string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_UPDATEOPENID)
public class GetUserUpdateOpenId extends BaseAsyPost<Object>{
	public String id;
	public String openId;
	public String status;

	public GetUserUpdateOpenId(AsyCallBack<Object> back) {
		super(back);
	}

	@Override
	protected Object parser(JSONObject job) throws Exception {
		TOAST = job.optString("msg");
		if (!job.optBoolean("success"))
			return null;
		return "";
	}

}
