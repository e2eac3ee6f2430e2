/*
 * Parses the reply to the transfer request for userId and amount. msg is kept in TOAST, and the
 * result is an empty string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_TRANSFER)
public class GetUserTransfer extends BaseAsyPost<Object>{
	public String userId;
	public String amount;
	public GetUserTransfer(AsyCallBack<Object> back) {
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
