package com.talrefen.seeknet.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WXEntryTest extends AppTest {

    /**
     * The intent WeChat delivers with its answer: the answer's bundle, WeChat's token and the SDK's checksum.
     */
    static Intent fromWeChat(BaseResp resp) {
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        return new Intent().putExtras(answer)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, pkg)
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, pkg));
    }

    @Test
    public void approvedSignInStoresTheCodeAndTellsTheWithdrawal() {
        final List<Intent> got = new ArrayList<>();
        BaseApplication.INSTANCE.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("authlogin"), Context.RECEIVER_NOT_EXPORTED);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        WXEntryActivity entry = launch(WXEntryActivity.class, fromWeChat(resp));
        assertEquals("wx-code-1", BaseApplication.Code);
        assertEquals(1, got.size());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payAnswerShowsItsResult() {
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, fromWeChat(new PayResp()));
        assertEquals("支付成功", toast());
        assertTrue(entry.isFinishing());
    }
}
