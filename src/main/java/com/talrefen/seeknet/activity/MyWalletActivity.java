/*
 * Runs the wallet screen. On create and on every resume it loads the user's tubi count, balance,
 * recharge packages and explanation text, checks whether a pay password exists, and fills two
 * grids. Choosing a cash package opens a pay dialog. Choosing a balance package opens an exchange
 * dialog that sets payType to 3. Both dialogs call confirmOrder, and the order-insert callback
 * then uses the shared payType to route to WeChat, Alipay, or the pay-password path. The fields
 * payType, payPrice, ordernum and obj carry state between these async steps, so they must be set
 * before the order request returns.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.ExchangeBalanceTQAdapter;
import com.talrefen.seeknet.adapter.ExchangeCashTQAdapter;
import com.talrefen.seeknet.conn.GetAlipayRechargeAliapy;
import com.talrefen.seeknet.conn.GetBalancePay;
import com.talrefen.seeknet.conn.GetOrderInsert;
import com.talrefen.seeknet.conn.GetSelectByPayPwd;
import com.talrefen.seeknet.conn.GetUserSelectTubi;
import com.talrefen.seeknet.conn.GetWeixinRecharge;
import com.talrefen.seeknet.dialog.ExchangeBalanceDialog;
import com.talrefen.seeknet.dialog.OtherAmountDialog;
import com.talrefen.seeknet.dialog.PayDialog;
import com.talrefen.seeknet.dialog.PayPassDialog;
import com.talrefen.seeknet.dialog.TipsTwoDialog;
import com.talrefen.seeknet.model.AmountTipItem;
import com.talrefen.seeknet.model.ExchangeItem;
import com.talrefen.seeknet.model.WeiXinInfo;
import com.talrefen.seeknet.util.WXPayUtils;
import com.talrefen.seeknet.view.PayPassView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;
import com.zcx.ltour.alpay.MyALipayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能描述：钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;

    @BoundView(R.id.tq_tv)
    private TextView tqTv;//图钱数额
    @BoundView(isClick = true, value = R.id.tq_ll)
    private LinearLayout tqLl;

    @BoundView(R.id.amount_tv)
    private TextView amountTv;//余额数额
    @BoundView(isClick = true, value = R.id.amount_ll)
    private LinearLayout amountLl;

    //充值
    @BoundView(R.id.cz_cash_gv)
    private AppAdaptGrid czCashGv;
    private List<ExchangeItem> topList = new ArrayList<>();
    private ExchangeCashTQAdapter cashTQAdapter;

    @BoundView(R.id.cz_balance_gv)
    private AppAdaptGrid czBalanceGv;
    private List<ExchangeItem> bottomList = new ArrayList<>();
    private ExchangeBalanceTQAdapter balanceTQAdapter;

    private ExchangeBalanceDialog balanceDialog;//余额兑换图钱
    private PayDialog payDialog;
    private TipsTwoDialog tipsTwoDialog;
    private PayPassDialog dialog;

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    @BoundView(R.id.explain_tv)
    private TextView explainTv;//兑换说明
    /**
     * Last known balance. It is used only in showBalance, to check that the balance covers the
     * chosen exchange price.
     */
    private double balance = 0;
    public String data = "";

    /**
     * Fetches wallet data for the current user. On success both grids are rebuilt from the server
     * lists, and each list gets one extra placeholder item with tq_num 0 and an empty price; the
     * grid click handlers treat that item as the custom-amount entry.
     */
    private GetUserSelectTubi getUserSelectTubi = new GetUserSelectTubi(new AsyCallBack<GetUserSelectTubi.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSelectTubi.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tqTv.setText(info.tubi);
            BaseApplication.data = info.tubi;
            amountTv.setText(info.money);
            // An empty money string skips the parse and leaves balance at its previous value,
            // which is 0 on the first load.
            if (!info.money.equals("")){
                balance = Double.parseDouble(info.money);
            }
            // Clearing before addAll stops the list from growing on each reload, since initData
            // runs from both onCreate and onResume.
            topList.clear();
            topList.addAll(info.topList);
            ExchangeItem item = new ExchangeItem();
            item.isChooice = false;
            item.tq_num = 0;
            item.price = "";
            topList.add(item);
            cashTQAdapter.notifyDataSetChanged();

            bottomList.clear();
            bottomList.addAll(info.bottomList);
            ExchangeItem item2 = new ExchangeItem();
            item2.isChooice = false;
            item2.tq_num = 0;
            item2.price = "";
            bottomList.add(item2);
            balanceTQAdapter.notifyDataSetChanged();

            // Kept for showExplain, which shows this text when the matching link in the
            // explanation is tapped.
            data = info.data;
            explainTv.setText(Html.fromHtml(info.str));
            explainTv.setMovementMethod(LinkMovementMethod.getInstance());
            // getClickableHtml turns the HTML links into ClickableSpans; the LinkMovementMethod
            // set above is what lets those spans receive taps.
            explainTv.setText(getClickableHtml(info.str));

            // proportion and tipItems are only passed on to the custom-amount dialog in
            // showCZTuBiOther.
            proportion = info.proportion;

            tipItems.clear();
            tipItems.addAll(info.tipItems);
        }
    });
    private OtherAmountDialog otherAmountDialog;
    public double proportion;
    public List<AmountTipItem> tipItems=new ArrayList<>();

    /**
     * Runs after confirmOrder. It stores the new order id, then payType picks the route: 1 goes to
     * WeChat, 2 to Alipay, and any other value to the balance path. The balance path needs a pay
     * password: if obj is true the password dialog opens, otherwise password setup opens with
     * request code 1001, which onActivityResult handles.
     */
    private GetOrderInsert getOrderInsert = new GetOrderInsert(new AsyCallBack<GetOrderInsert.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrderInsert.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            ordernum = info.orderId;
            if (payType == 1) {
                getWeixinRecharge.orderNum = ordernum;
                getWeixinRecharge.totalFee = payPrice + "";
                getWeixinRecharge.attach = "2";
                getWeixinRecharge.execute();
            } else if (payType == 2) {
                getAlipayRechargeAliapy.orderNum = ordernum;
                getAlipayRechargeAliapy.totalFee = payPrice + "";
                getAlipayRechargeAliapy.execute();
            } else if (obj) {
                payDialog();
            } else {
                startActivityForResult(new Intent(MyWalletActivity.this, SetPayPwdActivity.class), 1001);
            }
        }
    });

    /**
     * Whether the user has a pay password, as last reported by getSelectByPayPwd or returned from
     * SetPayPwdActivity. It stays false until the first reply arrives.
     */
    private boolean obj = false;
    private GetSelectByPayPwd getSelectByPayPwd = new GetSelectByPayPwd(new AsyCallBack<GetSelectByPayPwd.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByPayPwd.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            obj = info.obj;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
        initData();
    }

    /**
     * The adapters hold the same list objects that the fetch callback clears and refills, so
     * notifyDataSetChanged alone refreshes the grids.
     */
    private void initView() {
        titleTv.setText(getResources().getString(R.string.my_wallet));
        rightTv.setText(getResources().getString(R.string.bill));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0,
                BaseApplication.getstatusBarHeight());

        cashTQAdapter = new ExchangeCashTQAdapter(this,topList);
        czCashGv.setAdapter(cashTQAdapter);
        czCashGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: only the tapped item keeps isChooice set to true.
                for (int i=0;i<topList.size();i++){
                    if (i == position){
                        topList.get(i).isChooice = true;
                    }else {
                        topList.get(i).isChooice = false;
                    }
                }
                cashTQAdapter.notifyDataSetChanged();
                // payPrice is recorded at tap time so confirmOrder sends this package's price. For
                // the placeholder it becomes empty until the custom-amount dialog supplies an
                // amount.
                payPrice = topList.get(position).price;
                // tq_num 0 marks the placeholder appended in getUserSelectTubi, so that item opens
                // the custom-amount dialog instead of a fixed package.
                if (topList.get(position).tq_num > 0) {
                    showPay(topList.get(position).tq_num+"", topList.get(position).price);
                }else {
                    showCZTuBiOther();
                }
            }
        });

        balanceTQAdapter = new ExchangeBalanceTQAdapter(this,bottomList);
        czBalanceGv.setAdapter(balanceTQAdapter);
        czBalanceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i=0;i<bottomList.size();i++){
                    if (i == position){
                        bottomList.get(i).isChooice = true;
                    }else {
                        bottomList.get(i).isChooice = false;
                    }
                }
                balanceTQAdapter.notifyDataSetChanged();
                payPrice = bottomList.get(position).price;
                // In the balance grid, the placeholder opens BalanceToTQActivity instead of a
                // dialog.
                if (bottomList.get(position).tq_num > 0) {
                    showBalance(bottomList.get(position).tq_num+"", bottomList.get(position).price);
                }else {
                    startVerifyActivity(BalanceToTQActivity.class);
                }
            }
        });
    }

    /**
     * Shared across dialogs and callbacks: payType selects the route in getOrderInsert, ordernum
     * is the last created order, and payPrice is the amount sent both when creating the order and
     * when paying it.
     */
    private int payType = 1;
    private String ordernum = "";
    private String payPrice = "";

    //余额兑图钱
    private void showBalance(String tuQ, final String money) {
        // Any earlier dialog is discarded and a new one is built, so the onRight closure captures
        // this call's money.
        if (balanceDialog != null) {
            balanceDialog.cancel();
            balanceDialog = null;
        }

        if (balanceDialog == null) {
            balanceDialog = new ExchangeBalanceDialog(this) {

                @Override
                protected void onRight() {
                    payType = 3;
                    // Example: with balance 50, money "80" shows the insufficient-balance toast
                    // and creates no order, while money "30" creates an order with payType 3. An
                    // empty money does nothing and leaves the dialog open.
                    if (!money.equals("")){
                        if ((Double.parseDouble(money) > balance)){
                            UtilToast.show("您的余额不足");
                            this.dismiss();
                        }else {
                            confirmOrder();
                            this.dismiss();
                        }
                    }
                }
            };
        }
        balanceDialog.setContent(tuQ, money);
        balanceDialog.show();
    }

    //充值图币点击其他
    private void showCZTuBiOther() {
        // Unlike the other dialogs, this one is reused. Tip items and proportion are re-applied on
        // every show so it reflects the latest fetch.
        if (otherAmountDialog == null) {
            otherAmountDialog = new OtherAmountDialog(this) {
                @Override
                protected void onRecharge(String money,String tubi) {
                    // A user-entered amount goes through the same payment dialog as a fixed
                    // package.
                    showPay(tubi, money);
                    this.dismiss();
                }
            };
        }
        otherAmountDialog.setAmountTipData(tipItems);
        otherAmountDialog.setProportion(proportion);
        otherAmountDialog.show();
    }

    //图币支付
    private void showPay(String tuQ, final String money) {
        // Rebuilt each time, as in showBalance, so onPayType uses this call's money.
        if (payDialog != null) {
            payDialog.cancel();
            payDialog = null;
        }

        if (payDialog == null) {
            payDialog = new PayDialog(this) {
                @Override
                protected void onPayType(int paytype) {
                    // The type chosen in the dialog drives the routing in getOrderInsert. payPrice
                    // is set again so the order uses the amount shown in this dialog.
                    payType = paytype;
                    payPrice = money;
                    confirmOrder();
                    this.dismiss();
                }
            };
        }

        payDialog.setContent(tuQ, money);
        payDialog.setTbIsVisiable(0);
        payDialog.setCancelable(false);
        payDialog.setTitle("支付");
        payDialog.setBtnTitle("确认支付");
        payDialog.show();
    }

    /**
     * Called from onCreate, from every onResume, and after a completed balance or Alipay payment,
     * so the wallet figures refresh whenever the user comes back. MainActivity.main is only used
     * when it is set.
     */
    private void initData() {
        getUserSelectTubi.userId = BaseApplication.BasePreferences.readUID();
        getUserSelectTubi.execute();

        getSelectByPayPwd.userId = BaseApplication.BasePreferences.readUID();
        getSelectByPayPwd.execute();

        if (MainActivity.main != null){
            MainActivity.main.getGiftData();
        }
    }

    //充值
    private void confirmOrder() {
        // Order creation is asynchronous, and its callback reads payType and payPrice, so both
        // must already hold the intended values here.
        getOrderInsert.money = payPrice;
        getOrderInsert.userId = BaseApplication.BasePreferences.readUID();
        getOrderInsert.execute();
    }

    private void showExplain() {
        if (tipsTwoDialog == null) {
            tipsTwoDialog = new TipsTwoDialog(this) {
                @Override
                public void onSubmit() {
                    this.dismiss();
                }
            };
        }
        // data comes from the last wallet fetch and is still empty if that fetch has not
        // completed.
        tipsTwoDialog.setContent(data);
        tipsTwoDialog.setSubmitText("知道了");
        tipsTwoDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_tv:
                startVerifyActivity(BillActivity.class);
                break;
            case R.id.tq_ll:
                startVerifyActivity(TQToBalanceActivity.class);
                break;
            case R.id.amount_ll:
                startVerifyActivity(ImmediateWithdrawalActivity.class);
                break;

            case R.id.cz_xieyi_tv:
                intent = new Intent(this, BannerWebActivity.class);
                intent.putExtra("linkurl", "http://203.0.113.10:8081/app/recharge_agreement.html");
                intent.putExtra("title", "充值协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests WeChat payment parameters for the current order. On success they go straight to
     * weChatPay; on failure the server message is shown as a toast.
     */
    private GetWeixinRecharge getWeixinRecharge = new GetWeixinRecharge(new AsyCallBack<WeiXinInfo>() {
        @Override
        public void onSuccess(String toast, int type, WeiXinInfo weiXinInfo) throws Exception {
            super.onSuccess(toast, type, weiXinInfo);
            weChatPay(weiXinInfo);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private void weChatPay(WeiXinInfo wxinfo) {
        BaseApplication.WeiXin = 1;
        WXPayUtils.APP_ID = wxinfo.appid;
        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
        // Builds the payment request from the server-provided fields plus a fixed package value,
        // and passes the server's sign through as given via toWXPayNotSign.
        builder.setAppId(wxinfo.appid)
                .setPartnerId(wxinfo.partnerid)
                .setPrepayId(wxinfo.prepayid)
                .setPackageValue("Sign=WXPay")
                .setNonceStr(wxinfo.noncestr)
                .setTimeStamp(wxinfo.timeStamp)
                .setSign(wxinfo.sign)
                .build().toWXPayNotSign(this, wxinfo.appid);
    }

    /**
     * Replaces the URLSpan with a ClickableSpan over the same start, end and flags. Only
     * the link text "兑换说明" opens the explanation dialog; any other link only shows and prints its
     * URL.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // Start, end and flags must be read before removeSpan, because a removed span no longer
        // reports its position in the builder.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        clickableHtmlBuilder.removeSpan(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                UtilToast.show(url);
                System.out.println(url);
                // The match is made against the href returned by getURL, not against the visible
                // link text.
                if (url.equals("兑换说明")) {
                    showExplain();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in a fixed color with no underline.
                ds.setColor(Color.parseColor("#fccf3b"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects every URLSpan that Html.fromHtml created and swaps each one in place, so the
        // returned text keeps the same content and only the tap behavior changes.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    @BoundView(isClick = true, value = R.id.cz_xieyi_tv)
    private TextView czXieyiTv;

    /**
     * Any open password dialog is closed and replaced. When the password is entered, the balance
     * payment reads ordernum and payPrice as they are at that moment.
     */
    private void payDialog(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PayPassDialog(this);
        dialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                getBalancePay.orderNum = ordernum;
                getBalancePay.totalFee = payPrice+"";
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
     * After a balance payment succeeds, the password dialog is closed and wallet data is reloaded.
     * If it fails, the entered digits are cleared so the user can retry. onEnd shows the server
     * message.
     */
    private GetBalancePay getBalancePay = new GetBalancePay(new AsyCallBack<GetBalancePay.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBalancePay.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (info.obj){
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                initData();
            }else {
                if (dialog != null){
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return path from the password setup launched in getOrderInsert. The returned obj flag
        // replaces the stored one before the password dialog opens.
        if (requestCode == 1001 && resultCode == RESULT_OK){
            obj = data.getBooleanExtra("obj",false);
            payDialog();
        }
    }

    /**
     * The server's order string in info.data is handed to the Alipay builder below, whose
     * callbacks report the result.
     */
    private GetAlipayRechargeAliapy getAlipayRechargeAliapy = new GetAlipayRechargeAliapy(new AsyCallBack<GetAlipayRechargeAliapy.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAlipayRechargeAliapy.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            aLiPayBuilder.build(true).toALiPay(MyWalletActivity.this, info.data);
        }
    });
    /**
     * One builder is shared by every Alipay payment. onSuccess reloads wallet data and shows a
     * success toast; onFail shows a cancel toast whatever the result status is.
     */
    MyALipayUtils.ALiPayBuilder aLiPayBuilder=new MyALipayUtils.ALiPayBuilder() {
        @Override
        protected void onSuccess() {
            super.onSuccess();
            initData();
            UtilToast.show("支付成功");
        }

        @Override
        protected void onFail(String resultStatus) {
            super.onFail(resultStatus);
            UtilToast.show("取消支付");
        }
    };
}
