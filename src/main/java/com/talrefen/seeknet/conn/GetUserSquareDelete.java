/*
 * Parses the reply to the delete request. The msg text goes to TOAST, and the result is an empty
 * string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USERSQUARE_DELETE)
public class GetUserSquareDelete extends BaseAsyPost<Object>{
	public String id;
	public GetUserSquareDelete(AsyCallBack<Object> back) {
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
