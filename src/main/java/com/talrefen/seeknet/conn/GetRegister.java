/*
 * Parses the reply to a registration posted with tel and verification. msg is stored in TOAST, and
 * the result is an empty string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.REGISTER)
public class GetRegister extends BaseAsyPost<Object> {
	public String tel;
	public String verification;

	public GetRegister(AsyCallBack<Object> back) {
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
