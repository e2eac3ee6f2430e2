/*
 * RSA-wrapped payment request carrying totalFee, orderNum and payPwd. The parser keeps msg in
 * TOAST and returns an Info with the boolean obj on success, or null when success is false.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 资产支付
 */
@HttpInlet(Conn.BALANCE_BALANCEPAY)
public class GetBalancePay extends BaseAsySercetPost<GetBalancePay.Info>
{
    public String totalFee;
    public String orderNum;
    public String payPwd;

    public GetBalancePay(AsyCallBack<Info> back)
    {
        super(back);

    }

    @Override
    protected Info parser(JSONObject object) throws Exception
    {
        TOAST = object.optString("msg");

        if(object.optBoolean("success"))
        {
            Info info = new Info();
            // The default false means a missing obj reads as false. A successful response can
            // therefore still give info.obj == false, so callers need to check obj and not just
            // whether Info is non-null.
            info.obj = object.optBoolean("obj",false);

            return info;
        }
        return null;
    }

    public class Info
    {
        public boolean obj = false;
    }
}
