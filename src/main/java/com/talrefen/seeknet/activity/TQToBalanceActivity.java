/*
 * Exchanges the user's tubi balance into withdrawable money. On open it loads the tubi count, the
 * most that can be exchanged and a notes text. The exchange button checks the typed amount against
 * that maximum and against a per-exchange cap of 50000 before sending it with the stored user id.
 * The loaded maximum is kept both as text for messages and as a number for comparisons, and the
 * notes dialog is built once but refilled from the loaded notes each time it opens.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetBalanceTubiPay;
import com.talrefen.seeknet.conn.GetUserSelectTubiAndBalance;
import com.talrefen.seeknet.dialog.TipsTwoDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class TQToBalanceActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView            titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView            titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout        leftLl;
    @BoundView(R.id.now_tq_tv)
    private TextView            nowTQTv;
    @BoundView(R.id.money_et)
    private EditText            moneyEt;
    @BoundView(isClick = true, value = R.id.all_tq_tv)
    private TextView            allTQTv;
    @BoundView(isClick = true, value = R.id.tq_exchange_notes_tv)
    private TextView            tqExchangeNotesTv;
    @BoundView(isClick = true, value = R.id.tq_exchange_tv)
    private TextView            tqExchangeTv;
    /**
     * Notes text from the balance response, shown in the notes dialog.
     */
    private String tubidata = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tq_to_balance);
        initView();
        initData();
    }

    /**
     * 初始化网络数据
     */
    private void initData() {
        getUserSelectTubiAndBalance.userId = BaseApplication.BasePreferences.readUID();
        getUserSelectTubiAndBalance.execute();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        titleTv.setText(getResources().getString(R.string.figure_currency_exchange_income));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        BaseApplication.setEditTextListener(moneyEt, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.all_tq_tv:
                // Nothing happens until the balance response has filled tubiExchange.
                if(tubiExchange.equals("")){
                }else{
                    // a single exchange is capped at 50000
                    if(tubiExchangeD>50000){
                        moneyEt.setText("50000");
                    }else{
                        // For example, a maximum of "1200.50" is copied as the server sent it,
                        // with the cursor moved to its end. Only the capped case writes the fixed
                        // "50000".
                        moneyEt.setText(tubiExchange);
                        moneyEt.setSelection(tubiExchange.length());
                    }
                }
                break;
            case R.id.tq_exchange_notes_tv:
                if(dialog==null){
                    dialog = new TipsTwoDialog(TQToBalanceActivity.this) {
                        @Override
                        public void onSubmit() {
                            dismiss();
                        }
                    };
                }
                // Content is set on every open, so the dialog shows the latest notes even though
                // it is created only once.
                dialog.setContent(tubidata);
                dialog.setSubmitText("知道了");
                dialog.show();
                break;
            case R.id.tq_exchange_tv:
                String nowMoney = moneyEt.getText().toString().trim();
                if (nowMoney.equals("")) {
                    UtilToast.show("请输入要兑换的金额");
                }else{
                    // The amount is parsed only for the checks; the trimmed text itself is what
                    // gets sent.
                    double nowAmount =  Double.parseDouble(nowMoney);
                    if(nowAmount>0){
                        // tubiExchangeD stays 0.00 until the balance loads, so any positive amount
                        // is rejected before then. A typed amount is also held to the 50000
                        // cap that the all button applies.
                        if(nowAmount>tubiExchangeD){
                            UtilToast.show("最多可兑换"+tubiExchange+"元可提现金额");
                        }else if(nowAmount>50000){
                            UtilToast.show("单次最多可兑换50000元");
                        }else{
                            getBalanceTubiPay.userId = BaseApplication.BasePreferences.readUID();
                            getBalanceTubiPay.totalFee = nowMoney;
                            getBalanceTubiPay.execute();
                        }
                    }else{
                        // Zero or negative amounts get the same prompt as empty input.
                        UtilToast.show("请输入要兑换的金额");
                    }
                }
                break;
        }
    }
    private TipsTwoDialog dialog;
    private GetUserSelectTubiAndBalance getUserSelectTubiAndBalance = new GetUserSelectTubiAndBalance(new AsyCallBack<GetUserSelectTubiAndBalance.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetUserSelectTubiAndBalance.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tubiExchange = info.tubiExchange;
            tubidata = info.tubidata;
            // An empty value leaves tubiExchangeD at its previous number, which is 0.00 before any
            // load.
            if(!tubiExchange.equals("")){
                tubiExchangeD = Double.parseDouble(tubiExchange);
            }
            // The hint is written from the raw text even when that text is empty.
            moneyEt.setHint("最多可兑换"+info.tubiExchange+"元可提现金额");
            nowTQTv.setText(info.tubi);
        }
    });
    /**
     * Exchangeable maximum as text from the server; an empty string means it has not loaded yet.
     */
    private String tubiExchange = "";
    /**
     * Numeric copy of tubiExchange, used for comparisons.
     */
    private double tubiExchangeD = 0.00;

    private GetBalanceTubiPay getBalanceTubiPay = new GetBalanceTubiPay(new AsyCallBack<Object>(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The screen closes only on success; onEnd shows the toast text the request returns.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
