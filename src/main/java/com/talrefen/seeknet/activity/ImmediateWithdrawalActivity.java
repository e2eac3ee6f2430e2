/*
 * Withdrawal screen. It loads the balance and a grid of amount choices, lets the user pick one
 * amount and checks it against the balance, then offers a payout method in a dialog. The WeChat
 * path sends an SDK auth request; an "authlogin" broadcast then triggers an HTTP exchange of the
 * code for an openid. The Alipay path fetches an auth string and runs Alipay authorization to get
 * a user id. Either id is stored on the server through getUserUpdateOpenId, whose success starts
 * the transfer in tiPrice; a successful transfer reloads the balance.
 */
package com.talrefen.seeknet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.TiXianAdapter;
import com.talrefen.seeknet.conn.GetAlipayGetAuthCode;
import com.talrefen.seeknet.conn.GetUserSelectBalance;
import com.talrefen.seeknet.conn.GetUserTransfer;
import com.talrefen.seeknet.conn.GetUserTransfer2;
import com.talrefen.seeknet.conn.GetUserUpdateOpenId;
import com.talrefen.seeknet.dialog.PayDialog;
import com.talrefen.seeknet.model.TiXianAmountItem;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;
import com.zcx.ltour.alpay.MyALipayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediateWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.withdrawal_amount_tv)
    private TextView withdrawalAmountTv;
    @BoundView(R.id.withdrawal_gv)
    private AppAdaptGrid withdrawalGv;
    private List<TiXianAmountItem> list = new ArrayList<>();
    private TiXianAdapter adapter;
    @BoundView(isClick = true, value = R.id.immediate_withdrawal_tv)
    private TextView immediateWithdrawalTv;
    @BoundView(R.id.matters_needing_attention_tv)
    private TextView mattersNeedingAttentionTv;

    /**
     * Replaces the grid items with the server list, shows the notes as HTML and keeps the balance
     * both as text and as the parsed number used by the amount check in onClick.
     */
    private GetUserSelectBalance getUserSelectBalance = new GetUserSelectBalance(new AsyCallBack<GetUserSelectBalance.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSelectBalance.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            mattersNeedingAttentionTv.setText(BaseApplication.getHTMLStr(info.data));
            withdrawalAmountTv.setText(info.money);
            amount = Double.parseDouble(info.money);
            norm = info.norm;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Re-enables the withdraw button whenever a balance request ends, including the reload
            // after a successful transfer.
            immediateWithdrawalTv.setEnabled(true);
        }
    });
    /**
     * A withdrawal is sent only after the payout account id has been stored, because the transfer
     * is started from this success callback.
     */
    private GetUserUpdateOpenId getUserUpdateOpenId = new GetUserUpdateOpenId(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            binding = true;
            tiPrice();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    private GetUserTransfer getUserTransfer = new GetUserTransfer(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * The transfer request used by tiPrice; success reloads the balance so the amount and grid
     * reflect the deduction.
     */
    private GetUserTransfer2 getUserTransfer2 = new GetUserTransfer2(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
            // Undoes the disable done in tiPrice.
            immediateWithdrawalTv.setEnabled(true);
        }
    });
    /**
     * The server returns the Alipay auth string in info.data; the authorization result arrives in
     * aLiPayBuilder.onAuthorizeSuccess.
     */
    private GetAlipayGetAuthCode getAlipayGetAuthCode = new GetAlipayGetAuthCode(new AsyCallBack<GetAlipayGetAuthCode.Info>() {
        @Override
        public void onSuccess(String toast, int type, final GetAlipayGetAuthCode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            aLiPayBuilder.build(true).authV2(ImmediateWithdrawalActivity.this, info.data);
        }
    });
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Alipay user id parsed from the authorization result; it stays empty if parsing fails.
     */
    private String user_id = "";
    MyALipayUtils.ALiPayBuilder aLiPayBuilder = new MyALipayUtils.ALiPayBuilder() {
        @Override
        protected void onAuthorizeSuccess(String data) {
            super.onAuthorizeSuccess(data);
            try {
                // value after "user_id=" up to the next parameter
                String substring = data.substring(data.indexOf("user_id"));
                int end = substring.indexOf("&");
                // Example: "user_id=2088&x=1" gives end 12 and substring(8, 12) = "2088", since
                // "user_id=" is 8 characters. With no "&" the value runs to the end. If "user_id"
                // is absent, substring(-1) throws, the catch logs it and user_id keeps its
                // previous value.
                user_id = substring.substring(8, end < 0 ? substring.length() : end);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getUserUpdateOpenId != null) {
                getUserUpdateOpenId.id = BaseApplication.BasePreferences.readUID();
                getUserUpdateOpenId.openId = user_id;
                // Status "0" goes with the Alipay id and "1" with the WeChat openid, matching the
                // payType values.
                getUserUpdateOpenId.status = "0";
                getUserUpdateOpenId.execute();
            }
        }

        @Override
        protected void onFail(String code) {
            super.onFail(code);
            UtilToast.show("授权失败");
        }
    };
    /**
     * Chosen grid amount as a string; it stays empty until a cell is tapped.
     */
    private String price = "";
    /**
     * Balance parsed from the last balance response, compared in onClick.
     */
    private double amount = 0;
    private PayDialog payDialog;
    private String openId = "";
    private boolean binding = false;
    /**
     * Taken from the balance response.
     */
    public double norm = 0;
    /**
     * 1 for the WeChat path and 0 for Alipay, set in onPayType and sent as the transfer status.
     */
    private int payType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediate_withdrawal);
        initView();
        initData();
    }

    /**
     * Also called after a successful transfer to refresh the balance and grid.
     */
    private void initData() {
        getUserSelectBalance.userId = BaseApplication.BasePreferences.readUID();
        getUserSelectBalance.execute();

    }

    private void initView() {
        titleTv.setText(getResources().getString(R.string.immediate_withdrawal));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0,
                BaseApplication.getstatusBarHeight());
        adapter = new TiXianAdapter(this, list);
        withdrawalGv.setAdapter(adapter);
        withdrawalGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: only the tapped item keeps isChooice true, and price takes
                // that item's money string.
                for (int j = 0; j < list.size(); j++) {
                    if (j == position) {
                        list.get(j).isChooice = true;
                    } else {
                        list.get(j).isChooice = false;
                    }
                }
                adapter.notifyDataSetChanged();
                price = list.get(position).money;
            }
        });
        // An "authlogin" broadcast starts the WeChat code exchange in getAccessToken.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("authlogin");
        if (receiveBroadCast != null) {
            // Registered on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts
            // from within the app reach it; onDestroy must unregister it from the same context.
            getApplicationContext().registerReceiver(receiveBroadCast, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        }

    }

    private void tiPrice() {
        // Disabled to block repeated taps until the transfer or a balance reload ends.
        immediateWithdrawalTv.setEnabled(false);
        if (getUserTransfer2 != null) {
            getUserTransfer2.userId = BaseApplication.BasePreferences.readUID();
            getUserTransfer2.amount = price;
            getUserTransfer2.status = payType + "";
            getUserTransfer2.execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.immediate_withdrawal_tv:
                // Nothing selected yet.
                if (price.equals("")) {
                    UtilToast.show("请选择提现金额");
                    return;
                }
                double v = Double.parseDouble(price);
                // Example: balance 50.0 with choice "30" or "50" opens the dialog (equality
                // passes); choice "100" shows the insufficient-amount toast.
                if (amount >= v) {
                    showPay(price);
                } else {
                    UtilToast.show("您的提现金额不足");
                }
                break;
        }
    }


    private void showPay(String money) {
        // Created once and reused; later calls only refresh its content and labels.
        if (payDialog == null) {
            payDialog = new PayDialog(this) {
                @Override
                protected void onPayType(int paytype) {
                    // 1 starts WeChat authorization; any other value takes the Alipay path.
                    if (paytype == 1) {
                        payType = 1;
                        weChatAuth();
                    } else {
                        payType = 0;
                        getAlipayGetAuthCode.execute();
                    }
                    dismiss();
                }
            };
        }
        payDialog.setContent("0", money);
        payDialog.setTbIsVisiable(View.GONE);
        payDialog.setTitle("提现方式");
        payDialog.setBtnTitle("确认提现");
        payDialog.setCancelable(false);
        payDialog.show();
    }

    /**
     * Sends a WeChat SDK auth request; the result comes back through the "authlogin" broadcast,
     * not here.
     */
    private void weChatAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login_duzun";
        BaseApplication.mWxApi.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed because the receiver is held by the application context, which outlives this
        // activity.
        if (receiveBroadCast != null) {
            getApplicationContext().unregisterReceiver(receiveBroadCast);
        }
    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAccessToken();
        }
    }

    /**
     * Exchanges BaseApplication.Code for an openid at the WeChat oauth2 access_token endpoint.
     * OkHttp runs the callbacks off the main thread, which is why the failure toast goes through
     * runOnUiThread.
     */
    private void getAccessToken() {
        String WX_APPID = "YOUR_WX_APP_ID";
        String WX_APPSECRET = "YOUR_WX_APP_SECRET";
        StringBuffer loginUrl = new StringBuffer();
        loginUrl.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=")
                .append(WX_APPID)
                .append("&secret=")
                .append(WX_APPSECRET)
                .append("&code=")
                .append(BaseApplication.Code)
                .append("&grant_type=authorization_code");
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(loginUrl.toString())
                .get()//默认就是GET请求，可以不写
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; no toast is shown.
                Log.e("dr", "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    // getString throws JSONException when a key is missing, so an error reply
                    // without access_token or openid lands in the catch branch.
                    object.getString("access_token");
                    openId = object.getString("openid");
                    Log.e("zzzzzz", "-----获取到的openid的地址-----" + openId);
                    if (getUserUpdateOpenId != null) {
                        getUserUpdateOpenId.id = BaseApplication.BasePreferences.readUID();
                        getUserUpdateOpenId.openId = openId;
                        getUserUpdateOpenId.status = "1";
                        getUserUpdateOpenId.execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilToast.show("微信授权失败");
                        }
                    });
                }
            }
        });
    }

}
