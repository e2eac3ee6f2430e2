/*
 * Declares the POST request for a forgotten password. The tel, verification and pwd fields are set
 * by callers and never read by the parser. The parser stores msg in the inherited TOAST before
 * checking success, then returns an empty string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.FORGET)
public class GetForget extends BaseAsyPost<Object> {
	public String tel;
	public String verification;
	public String pwd;

	public GetForget(AsyCallBack<Object> back) {
		super(back);
	}

	@Override
	protected Object parser(JSONObject jsonObject) throws Exception {
		TOAST = jsonObject.optString("msg");
		if (jsonObject.optBoolean("success")) {
			return "";
		}
		return null;
	}
}
