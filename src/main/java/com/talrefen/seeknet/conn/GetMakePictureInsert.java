/*
 * Parses the reply to a picture insert posted with userId and img. msg goes into the inherited
 * TOAST. Success gives an empty string and anything else gives null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.MAKEPICTURE_INSERT)
public class GetMakePictureInsert extends BaseAsyPost<Object> {
	public String userId;
	public String img;

	public GetMakePictureInsert(AsyCallBack<Object> back) {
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
