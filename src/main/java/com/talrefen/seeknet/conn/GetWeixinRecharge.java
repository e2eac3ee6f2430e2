/*
 * Parses a recharge order reply into a WeiXinInfo holding the payment fields the reply returns.
 * The class extends BaseAsySercetPost and uses a literal endpoint path instead of a Conn constant.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.WeiXinInfo;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//微信支付订单
@HttpInlet("weixin/recharge")
public class GetWeixinRecharge extends BaseAsySercetPost<WeiXinInfo>{
	public String orderNum;// 订单号
	public String totalFee;//支付的金额
	public String attach;//	附加信息
	
	public GetWeixinRecharge(AsyCallBack<WeiXinInfo> back) {
		super(back);
	}

	@Override
	protected WeiXinInfo parser(JSONObject job) throws Exception {
		TOAST = job.optString("msg");
		if (job.optBoolean("success")) {
			WeiXinInfo info = new WeiXinInfo();
			info.appid = job.optString("appid");
			info.prepayid = job.optString("prepayid");
			info.partnerid =  job.optString("partnerid");
			// The reply key package is stored in packages because package is a reserved word in
			// Java; likewise, the lowercase timestamp key goes into timeStamp.
			info.packages =  job.optString("package");
			info.noncestr =  job.optString("noncestr");
			info.timeStamp =  job.optString("timestamp");
			info.sign =   job.optString("sign");
			return info;
		} else {
			return null;
		}
	}

}
