/*
 * Parses the version reply, requested through BaseAsyGet, into an Info holding a version string
 * and a url. A false or missing success returns null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.GETVERSION)
public class GetVersion extends BaseAsyGet<GetVersion.Info> {

	public GetVersion( AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject job) throws Exception {
		if (job.optBoolean("success")) {
			Info info = new Info();
			JSONObject obj = job.optJSONObject("obj");
			if(obj!=null){
				info.version = obj.optString("version");
				info.url = obj.optString("url");
			}
			// A success reply without obj still returns an Info, with version and url left null
			// rather than empty.
			return info;
		} else {
			return null;
		}
	}

	public class Info {
		public String version;
		public String url;//android地址
	}

}
