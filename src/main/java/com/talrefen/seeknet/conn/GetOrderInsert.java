/*
 * Posts userId and money to the literal path order/insert. On success it returns an Info carrying
 * the orderId from the nested obj; on failure it returns null after msg has been stored in TOAST.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/insert")
public class GetOrderInsert extends BaseAsyPost<GetOrderInsert.Info> {
	public String userId;
	public String money;

	public GetOrderInsert(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		TOAST = jsonObject.optString("msg");
		if(jsonObject.optBoolean("success")) {
			Info info = new Info();
			JSONObject item = jsonObject.optJSONObject("obj");
			// A successful reply without obj still returns an Info, with orderId left null.
			if(item != null){
				info.orderId = item.optString("orderId");
			}
			return info;
		}
		return null;
	}

	public class Info{
		public String orderId;
	}
}
