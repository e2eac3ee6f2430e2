/*
 * Parses the reply to the second transfer request, whose status picks the exchange direction. msg
 * is kept in TOAST, and the result is an empty string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_TRANSFER2)
public class GetUserTransfer2 extends BaseAsyPost<Object>{
	public String userId;
	public String amount;//充值够币数量
	public String status;//状态：1够币兑人民币,2人民币兑够币

	public GetUserTransfer2(AsyCallBack<Object> back) {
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
