/*
 * Parses the reply to the insert request: msg is stored in TOAST, and success is reported as a
 * non-null result.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USERSQUARE_INSERT)
public class GetUserSquareInsert extends BaseAsyPost<Object>{
	public String userId;
	public String content;
	public String img;
	public String latitude;
	public String longitude;
	public String city;
	public String video;

	public GetUserSquareInsert(AsyCallBack<Object> back) {
		super(back);
	}
	@Override
	protected Object parser(JSONObject job) throws Exception {
		TOAST = job.optString("msg");
		if (!job.optBoolean("success"))
			return null;
		// The empty string only marks success; no content from the reply is returned.
		return "";
	}

}
