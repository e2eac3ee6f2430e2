/*
 * Receives WeChat SDK callbacks: each incoming intent is handed to the shared API object, which
 * dispatches to onReq or onResp, and the activity finishes right away. A successful login
 * authorization stores the code in BaseApplication.Code and broadcasts the authlogin action; every
 * other response only shows a result toast.
 */
package com.talrefen.seeknet.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.talrefen.seeknet.BaseApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.util.UtilToast;

public class WXEntryActivity extends AppV4Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.mWxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback intent.
        setIntent(intent);
        BaseApplication.mWxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an OK login authorization takes this path; a cancelled or failed login and every
        // non-auth response, such as a share, fall through to the toast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            BaseApplication.Code = ((SendAuth.Resp) resp).code;
            sendBroadcast(new Intent("authlogin"));
        } else {
            show(resp, resp instanceof SendAuth.Resp ? "授权" : "分享");
        }
    }

    protected void show(BaseResp resp, String job) {
        // The toast is the job word followed by success, cancel or failure; any error code other
        // than OK and user-cancel counts as failure.
        UtilToast.show(job + (resp.errCode == BaseResp.ErrCode.ERR_OK ? "成功"
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消" : "失败"));
    }
}
