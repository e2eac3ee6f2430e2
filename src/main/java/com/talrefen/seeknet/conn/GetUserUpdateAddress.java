/*
 * Parses the reply to the address update carrying city and coordinates. msg is kept in TOAST, and
 * the result is an empty string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_UPDATEADDRESS)
public class GetUserUpdateAddress extends BaseAsyPost<Object> {
	public String userId;
	public String city;
	public String latitude;
	public String longitude;

	public GetUserUpdateAddress(AsyCallBack<Object> back) {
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
