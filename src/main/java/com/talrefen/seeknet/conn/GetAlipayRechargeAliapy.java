/*
 * Sends totalFee and orderNum through the RSA-wrapping BaseAsySercetPost. On success the parser
 * returns an Info holding the data string; otherwise it returns null. No TOAST is set.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 资产-支付宝充值
 */
@HttpInlet(Conn.ALIPAY_RECHARGEALIAPY)
public class GetAlipayRechargeAliapy extends BaseAsySercetPost<GetAlipayRechargeAliapy.Info>
{
    public String totalFee;
    public String orderNum;

    public GetAlipayRechargeAliapy(AsyCallBack<Info> back)
    {
        super(back);

    }

    @Override
    protected Info parser(JSONObject object) throws Exception
    {
        if(object.optBoolean("success"))
        {
            Info info = new Info();
            // data is passed through as one opaque string; none of its contents are parsed here.
            info.data = object.optString("data");

            return info;
        }
        return null;
    }

    public class Info
    {
        public String data;
    }
}
