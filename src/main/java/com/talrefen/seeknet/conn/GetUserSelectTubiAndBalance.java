/*
 * Parses the two balances, their exchange flags and hint texts into an Info, or returns null when
 * success is false or missing.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTTUBIANDBALANCE)
public class GetUserSelectTubiAndBalance extends BaseAsyPost<GetUserSelectTubiAndBalance.Info>{
	public String userId;
	public GetUserSelectTubiAndBalance(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject job) throws Exception {
		if (job.optBoolean("success")) {
			Info info = new Info();
			info.money = job.optString("money");
			// moneyExchange is read as an int defaulting to 0, while tubiExchange below stays a
			// string. A missing flag is therefore 0 here and empty text there.
			info.moneyExchange = job.optInt("moneyExchange", 0);
			info.tubi = job.optString("tubi");
			info.tubiExchange = job.optString("tubiExchange");
			info.tubidata = job.optString("tubidata");
			info.moneydata =job.optString("moneydata");
			return info;
		} else {
			return null;
		}
	}

	public class Info {
		public String money;
		public int moneyExchange = 0;//1代表是绑定了提现账号，0代表没有绑定
		public String tubi;
		public String tubiExchange;//1代表是绑定了提现账号，0代表没有绑定
		public String tubidata;
		public String moneydata;
	}
}
