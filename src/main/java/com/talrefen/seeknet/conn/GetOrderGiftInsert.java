/*
 * Posts songId, giftId and shouId to the literal path orderGift/insert and stores the reply's msg
 * in TOAST. An empty string marks success and null marks failure.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("orderGift/insert")
public class GetOrderGiftInsert extends BaseAsyPost<Object> {
	public String songId;
	public String giftId;
	public String shouId;

	public GetOrderGiftInsert(AsyCallBack<Object> back) {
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
