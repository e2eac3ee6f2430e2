/*
 * Form POST that sends tubi to the exchange endpoint. On success it returns an Info whose price
 * comes from obj; otherwise it returns null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 资产兑换
 */
@HttpInlet(Conn.BALANCE_EXCHANGE)
public class GetBalanceExchange extends BaseAsyPost<GetBalanceExchange.Info>
{
    public String tubi;

    public GetBalanceExchange(AsyCallBack<Info> back)
    {
        super(back);

    }

    @Override
    protected Info parser(JSONObject object) throws Exception
    {
        if(object.optBoolean("success"))
        {
            Info info = new Info();
            // Read from obj rather than data, as most other parsers here do. optString turns a
            // numeric obj into its string form.
            info.price = object.optString("obj");

            return info;
        }
        return null;
    }

    public class Info
    {
        public String price;
    }
}
