/*
 * Parses the balance-and-exchange reply into one Info: first the scalar amounts and hint texts,
 * then three optional arrays. moneyList fills topList and tubiList fills bottomList using the same
 * key mapping, and every item starts unselected. Each entry of list adds one amount to tipItems. A
 * false or missing success returns null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.AmountTipItem;
import com.talrefen.seeknet.model.ExchangeItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USER_SELECTTUBI)
public class GetUserSelectTubi extends BaseAsyPost<GetUserSelectTubi.Info> {

	public String userId;

	public GetUserSelectTubi(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject job) throws Exception {
		if (!job.optBoolean("success")) {
			return null;
		}
		Info info = new Info();
		info.tubi = job.optString("tubi");
		info.money = job.optString("money");
		info.data = job.optString("data");
		info.str = job.optString("str");
		// optDouble gives NaN, not 0, when proportion is missing, so any arithmetic done with it
		// then yields NaN.
		info.proportion = job.optDouble("proportion");
		JSONArray moneyList = job.optJSONArray("moneyList");
		if (moneyList != null) {
			for (int i = 0, z = moneyList.length(); i < z; i++) {
				JSONObject json = moneyList.optJSONObject(i);
				ExchangeItem item = new ExchangeItem();
				// The short keys m and t map to the price text and an integer count, with t
				// defaulting to 0.
				item.price = json.optString("m");
				item.tq_num = json.optInt("t", 0);
				// Each item starts unselected, so none begins chosen when the lists are first
				// filled.
				item.isChooice = false;
				info.topList.add(item);
			}
		}
		JSONArray tubiList = job.optJSONArray("tubiList");
		if (tubiList != null) {
			for (int i = 0, z = tubiList.length(); i < z; i++) {
				JSONObject json = tubiList.optJSONObject(i);
				ExchangeItem item = new ExchangeItem();
				item.price = json.optString("m");
				item.tq_num = json.optInt("t", 0);
				item.isChooice = false;
				info.bottomList.add(item);
			}
		}

		// An absent array leaves the matching list empty rather than null, because Info creates
		// every list up front.
		JSONArray list = job.optJSONArray("list");
		if (list != null) {
			for (int i = 0, z = list.length(); i < z; i++) {
				JSONObject json = list.optJSONObject(i);
				AmountTipItem item = new AmountTipItem();
				item.money = json.optString("money");
				info.tipItems.add(item);
			}
		}
		return info;
	}

	public class Info {
		public String tubi;// 够币数量
		public String money;// 人民币数量
		public String data;// 够币兑人民币提示
		public String str;// 人民币兑够币提示
		public double proportion;// 兑换比例
		public List<ExchangeItem> topList = new ArrayList<ExchangeItem>();
		public List<ExchangeItem> bottomList = new ArrayList<ExchangeItem>();
		public List<AmountTipItem> tipItems = new ArrayList<AmountTipItem>();
	}
}
