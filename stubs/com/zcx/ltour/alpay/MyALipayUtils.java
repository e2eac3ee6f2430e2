// Stand-in for the Alipay helper: there is no Alipay here, so every payment and every authorisation ends cancelled ("6001").
package com.zcx.ltour.alpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MyALipayUtils {
    private ALiPayBuilder builder;

    private MyALipayUtils(ALiPayBuilder builder) {
        this.builder = builder;
    }

    public void toALiPay(Activity activity, String orderInfo) {
        cancelled();
    }

    public void authV2(Activity activity, String authInfo) {
        cancelled();
    }

    private void cancelled() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                builder.onFail("6001");
            }
        });
    }

    public static class ALiPayBuilder {

        public MyALipayUtils build(boolean flag) {
            return new MyALipayUtils(this);
        }

        protected void onSuccess() {
        }

        protected void onFail(String resultStatus) {
        }

        protected void onAuthorizeSuccess(String authResult) {
        }
    }
}
