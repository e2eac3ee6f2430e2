/*
 * Parses the reply to a real-name submission of id, name and idNumber. msg goes into TOAST, and
 * the result is an empty string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_REALNAME)
public class GetRealName extends BaseAsyPost<Object> {
	public String id;
	public String name;
	public String idNumber;

	public GetRealName(AsyCallBack<Object> back) {
		super(back);
	}

	@Override
	protected Object parser(JSONObject jsonObject) throws Exception {
		TOAST = jsonObject.optString("msg");
		if(jsonObject.optBoolean("success")) {
			return "";
		}
		return null;
	}
}
