/*
 * Reuses WXEntryActivity's intent handling but toasts only pay results; responses of any other
 * type, login codes included, are ignored.
 */
package com.talrefen.seeknet.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            show(resp, "支付");
        }
    }
}
