/*
 * Requests the video rule with a GET and parses a successful JSON reply into an Info holding the
 * rule string and an integer data value. A reply whose success flag is false or missing parses to
 * null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.FILES_VIDEORULE)
public class GetFilesVideoRule extends BaseAsyGet<GetFilesVideoRule.Info> {
	public GetFilesVideoRule(AsyCallBack<Info> back) {
		super(back);
	}
	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if(jsonObject.optBoolean("success")) {
			Info info = new Info();
			info.rule = jsonObject.optString("rule");
			// A missing or non-numeric data key leaves 0; a missing rule becomes an empty string.
			info.data = jsonObject.optInt("data", 0);
			return info;
		}
		return null;
	}

	public class Info {
		public String rule;
		public int data = 0;
	}
}
