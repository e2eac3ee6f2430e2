/*
 * Parses the reply to the image update for userId, img and status. msg is kept in TOAST, and the
 * result is empty on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_UPDATEIMG)
public class GetUserUpdateImg extends BaseAsyPost<Object>{
	public String userId;
	public String img;
	public String status;

	public GetUserUpdateImg(AsyCallBack<Object> callBack) {
		super(callBack);
	}

	@Override
	protected Object parser(JSONObject job) throws Exception {
		TOAST = job.optString("msg");
		if (!job.optBoolean("success"))
			return null;
		return "";
	}

}
