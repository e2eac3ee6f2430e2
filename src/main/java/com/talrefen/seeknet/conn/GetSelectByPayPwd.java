/*
 * Posts userId and returns an Info whose obj flag copies the reply's boolean obj. A reply without
 * success yields null instead of an Info.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.SELECTBYPAYPWD)
public class GetSelectByPayPwd extends BaseAsyPost<GetSelectByPayPwd.Info> {
	public String userId;

	public GetSelectByPayPwd(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if(jsonObject.optBoolean("success")) {
			Info info = new Info();
			// A missing or non-boolean obj reads as false.
			info.obj = jsonObject.optBoolean("obj");
			return info;
		}
		return null;
	}


	public class Info{
		public boolean obj = false;
	}
}
