/*
 * Declares a POST for a group report carrying userId, img, groupId, groupUserId and content, which
 * the parser never reads. The reply's msg always goes into the inherited TOAST. Success yields an
 * empty string as a non-null result and failure yields null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.GROUPREPORT_INSERT)
public class GetGroupReportInsert extends BaseAsyPost<Object> {
	public String userId;
	public String img;
	public String groupId;
	public String groupUserId;
	public String content;

	public GetGroupReportInsert(AsyCallBack<Object> back) {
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
