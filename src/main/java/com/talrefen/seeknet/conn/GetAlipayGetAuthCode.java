/*
 * GET request with no caller-set fields. On success the parser wraps the response's data string in
 * an Info; otherwise it returns null. Unlike most parsers here, it sets no TOAST.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 支付宝第三方登录
 */
@HttpInlet(Conn.ALIPAY_GETAUTHCODE)
public class GetAlipayGetAuthCode extends BaseAsyGet<GetAlipayGetAuthCode.Info>
{
    public GetAlipayGetAuthCode(AsyCallBack<Info> back)
    {
        super(back);

    }

    @Override
    protected Info parser(JSONObject object) throws Exception
    {
        if(object.optBoolean("success"))
        {
            Info info = new Info();
            // optString gives an empty string, not null, when data is absent, so a returned Info
            // never holds a null data field.
            info.data = object.optString("data");

            return info;
        }
        return null;
    }

    /**
     * Inner, not static, so an instance needs an enclosing request object; parser creates it from
     * inside one.
     */
    public class Info
    {
        public String data;
    }
}
