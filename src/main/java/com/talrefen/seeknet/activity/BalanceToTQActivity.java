/*
 * Exchanges the user's balance for tubi, an in-app currency, and pays for it with a payment
 * password. initData fetches the maximum exchangeable amount, the balance, the notes text and
 * whether a payment password is set (obj). An exchange click checks the entered amount and runs a
 * chain of requests: getBalanceExchange returns a price, and getOrderInsert then creates an order
 * with that price. Next comes either the password dialog or SetPayPwdActivity, which returns
 * through onActivityResult. The dialog's finished password triggers getBalancePay with the stored
 * order number and price.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetBalanceExchange;
import com.talrefen.seeknet.conn.GetBalancePay;
import com.talrefen.seeknet.conn.GetOrderInsert;
import com.talrefen.seeknet.conn.GetSelectByPayPwd;
import com.talrefen.seeknet.conn.GetUserSelectTubiAndBalance;
import com.talrefen.seeknet.dialog.PayPassDialog;
import com.talrefen.seeknet.dialog.TipsTwoDialog;
import com.talrefen.seeknet.view.PayPassView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 余额兑换图币
 */
public class BalanceToTQActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.now_balance_tv)
    private TextView nowBalanceTv;
    @BoundView(R.id.tubi_et)
    private EditText tubiEt;
    @BoundView(isClick = true, value = R.id.all_balance_tv)
    private TextView allBalanceTv;
    @BoundView(isClick = true, value = R.id.balance_exchange_tv)
    private TextView balanceExchangeTv;
    @BoundView(isClick = true, value = R.id.balance_exchange_notes_tv)
    private TextView balanceExchangeNotesTv;
    private TipsTwoDialog tipsTwoDialog;
    /**
     * Notes text from the balance response, shown in the tips dialog; it stays empty until that
     * response arrives.
     */
    private String moneydata = "";

    private GetUserSelectTubiAndBalance getUserSelectTubiAndBalance = new GetUserSelectTubiAndBalance(new AsyCallBack<GetUserSelectTubiAndBalance.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSelectTubiAndBalance.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            moneyExchange = info.moneyExchange;
            moneydata = info.moneydata;
            tubiEt.setHint("最多可兑换" + info.moneyExchange + "图币");
            nowBalanceTv.setText("当前余额￥" + info.money);
        }
    });

    /**
     * Its response price becomes payPrice and is sent straight away as the order amount, so an
     * order exists before any password is asked for.
     */
    private GetBalanceExchange getBalanceExchange = new GetBalanceExchange(new AsyCallBack<GetBalanceExchange.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBalanceExchange.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            payPrice = info.price;
            //下单
            getOrderInsert.money = payPrice;
            getOrderInsert.userId = BaseApplication.BasePreferences.readUID();
            getOrderInsert.execute();
        }
    });

    /**
     * After the order is created, obj decides the next step: the password dialog if a payment
     * password is already set, otherwise the setup screen, started with request code 1001.
     */
    private GetOrderInsert getOrderInsert = new GetOrderInsert(new AsyCallBack<GetOrderInsert.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrderInsert.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            ordernum = info.orderId;
            if (obj) {
                payDialog();
            } else {
                startActivityForResult(new Intent(BalanceToTQActivity.this, SetPayPwdActivity.class), 1001);
            }
        }
    });

    /**
     * Whether the user has a payment password; it is set by getSelectByPayPwd and can be updated
     * from the result of the setup screen.
     */
    private boolean obj = false;

    private GetSelectByPayPwd getSelectByPayPwd = new GetSelectByPayPwd(new AsyCallBack<GetSelectByPayPwd.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByPayPwd.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            obj = info.obj;
        }
    });

    private GetBalancePay getBalancePay = new GetBalancePay(new AsyCallBack<GetBalancePay.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBalancePay.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // On success the dialog is closed and the screen finishes. Otherwise the entered
            // digits are cleared so the password can be typed again, and onEnd shows the server's
            // message either way.
            if (info.obj) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                finish();
            } else {
                if (dialog != null) {
                    dialog.getPayViewPass().cleanAllTv();
                }
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_to_tq);
        initView();
        initData();
    }

    private void initData() {
        getUserSelectTubiAndBalance.userId = BaseApplication.BasePreferences.readUID();
        getUserSelectTubiAndBalance.execute();

        getSelectByPayPwd.userId = BaseApplication.BasePreferences.readUID();
        getSelectByPayPwd.execute();
    }


    private void initView() {
        titleTv.setText(getResources().getString(R.string.exchange_earnings_for_graphic_currency));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }


    private PayPassDialog dialog;
    private int payType = 1;
    /**
     * Order number from getOrderInsert and price from getBalanceExchange, both held until the
     * password is entered in payDialog.
     */
    private String ordernum = "";
    private String payPrice = "";


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.all_balance_tv:
                // Only fills the field when the maximum has at most 6 characters. For example, 250
                // puts "250" in the field with the cursor at position 3, while 1000000 fills
                // nothing.
                if (("" + moneyExchange).length() > 6) {
                    return;
                }
                tubiEt.setText(moneyExchange + "");
                tubiEt.setSelection(("" + moneyExchange).length());
                break;
            case R.id.balance_exchange_tv:
                String tubi = tubiEt.getText().toString().trim();
                if (tubi.equals("")) {
                    UtilToast.show("请输入要兑换的图币");
                } else {
                    // The amount must be positive and no more than moneyExchange. With
                    // moneyExchange 100, an entry of 150 shows the maximum in a toast, 0 shows the
                    // prompt, and 80 sends the exchange request.
                    int i = Integer.parseInt(tubi);
                    if (i > 0) {
                        if (i > moneyExchange) {
                            UtilToast.show("最多可兑换" + moneyExchange + "图币");
                        } else {
                            getBalanceExchange.tubi = tubi;
                            getBalanceExchange.execute();
                        }
                    } else {
                        UtilToast.show("请输入要兑换的图币");
                    }
                }
                break;
            case R.id.balance_exchange_notes_tv:
                // The tips dialog is created once and reused; its content is reset on each click,
                // so it shows the latest notes text.
                if (tipsTwoDialog == null) {
                    tipsTwoDialog = new TipsTwoDialog(this) {
                        @Override
                        public void onSubmit() {
                            dismiss();
                        }
                    };
                }
                tipsTwoDialog.setContent(moneydata);
                tipsTwoDialog.setSubmitText("知道了");
                tipsTwoDialog.show();
                break;
            default:
                break;

        }
    }

    /**
     * Dismisses any earlier password dialog before building a new one, so dialog always refers to
     * the one whose listener sends the payment.
     */
    private void payDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new PayPassDialog(this);

        dialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                // The payment uses the order number and price saved from the earlier responses
                // together with the password just entered.
                getBalancePay.orderNum = ordernum;
                getBalancePay.totalFee = payPrice + "";
                getBalancePay.payPwd = passContent;
                getBalancePay.execute();
            }

            @Override
            public void onPayClose() {
                dialog.dismiss();
            }

            @Override
            public void onPayForget() {
                dialog.dismiss();
                startVerifyActivity(SetPayPwdActivity.class);
            }
        });

    }

    /**
     * Maximum tubi the balance allows, taken from the balance response. It is 0 until that
     * arrives, so any positive entry is rejected before then.
     */
    private int moneyExchange = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the setup screen counts; obj is read from its "obj" extra (false
        // if absent), and the password dialog then opens in either case.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            obj = data.getBooleanExtra("obj", false);
            payDialog();
        }
    }
}
