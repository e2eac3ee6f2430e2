/*
 * RSA-wrapped transfer request with userId and totalFee. msg goes into TOAST; the result is an
 * empty string on success or null otherwise.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 资产-转让
 */
@HttpInlet(Conn.BALANCE_TUBIPAY)
public class GetBalanceTubiPay extends BaseAsySercetPost<Object>
{
    public String userId;
    public String totalFee;

    public GetBalanceTubiPay(AsyCallBack<Object> back)
    {
        super(back);

    }

    @Override
    protected Object parser(JSONObject object) throws Exception
    {
        TOAST = object.optString("msg");
        if(object.optBoolean("success"))
        {
            return "";
        }
        return null;
    }
}
