/*
 * Builds a WeChat PayReq field by field and sends it through the WeChat open SDK. WXPayBuilder
 * fills the request and build() wraps it; the private constructor makes the builder the only way
 * to get an instance. toWXPayNotSign registers the given app id and sends the request; when
 * sendReq returns false the user sees a toast saying WeChat is not installed and payment was not
 * completed.
 */
package com.talrefen.seeknet.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 微信支付（签名由服务器完成）
 */
public class WXPayUtils {
    public static String APP_ID;
    private PayReq req;

    private WXPayUtils(PayReq req) {
        this.req = req;
    }

    public void toWXPayNotSign(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
        if (!api.sendReq(req)) {
            UtilToast.show("未安装微信，支付未完成");
        }
    }

    public static class WXPayBuilder {
        /**
         * One PayReq per builder; build() hands over this same object, so setters called after
         * build() still change the request the built WXPayUtils sends.
         */
        private PayReq req = new PayReq();

        public WXPayBuilder setAppId(String appId) {
            req.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            req.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            req.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            req.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            req.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            req.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            req.sign = sign;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(req);
        }
    }
}
