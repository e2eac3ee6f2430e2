/*
 * Bottom-anchored payment sheet that shows a price and a 图币 amount, lets the user pick one of two
 * payment rows, and hands the chosen code to a subclass. The constructor inflates the layout,
 * sizes the window, shows it and only then binds views, so the setters below take effect once
 * construction has finished. The selected code lives in payType: row clicks update it, and it is
 * read only when confirm is pressed. Subclasses implement onPayType to start the payment.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrefen.seeknet.R;

public abstract class PayDialog extends BaseDialog1 implements View.OnClickListener {
    private TextView dialogPayTitleTv;
    private TextView dialogCancel;
    private LinearLayout closeLl;
    private TextView dialogPayPriceTv;
    private TextView dialogTqNumTv;
    private RelativeLayout wxRl;
    private ImageView wechatPaymentIv;
    private RelativeLayout zfbRl;
    private ImageView zfbPaymentIv;
    private TextView confirmPayTv;
    /**
     * Payment code reported to onPayType: 1 for the wx_rl row and 2 for the zfb_rl row. Because it
     * starts at 1, confirming without tapping either row reports 1.
     */
    private int payType = 1;
    private Context context;

    public PayDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_pay);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        // Makes the window full width and as tall as its content, and pins it to the bottom of the
        // screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        show();
        initView();
    }

    /**
     * Called on each confirm tap with the current code. The dialog is not dismissed here, so the
     * implementation decides whether to close it.
     */
    protected abstract void onPayType(int payType);

    private void initView() {
        dialogPayTitleTv = findViewById(R.id.dialog_pay_title_tv);
        dialogCancel = findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(this);
        closeLl = findViewById(R.id.close_ll);
        closeLl.setOnClickListener(this);
        dialogPayPriceTv = findViewById(R.id.dialog_pay_price_tv);
        dialogTqNumTv = findViewById(R.id.dialog_tqNum_tv);
        wxRl = findViewById(R.id.wx_rl);
        wxRl.setOnClickListener(this);
        wechatPaymentIv = findViewById(R.id.wechat_payment_iv);
        zfbRl = findViewById(R.id.zfb_rl);
        zfbRl.setOnClickListener(this);
        zfbPaymentIv = findViewById(R.id.zfb_payment_iv);
        confirmPayTv = findViewById(R.id.confirm_pay_tv);
        confirmPayTv.setOnClickListener(this);
    }

    public void setTitle(String titleStr) {
        if (null != dialogPayTitleTv) {
            dialogPayTitleTv.setText(titleStr);
        }
    }

    public void setBtnTitle(String btnStr) {
        if (null != confirmPayTv) {
            confirmPayTv.setText(btnStr);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it only to
     * the 图币 amount text.
     */
    public void setTbIsVisiable(int isVisiable) {
        if (null != dialogTqNumTv) {
            dialogTqNumTv.setVisibility(isVisiable);
        }
    }

    /**
     * Builds the display strings by concatenation, so tbStr "10" and money "6" show as "10图币" and
     * "￥6".
     */
    public void setContent(String tbStr, String money) {
        if (null != dialogTqNumTv) {
            dialogTqNumTv.setText(tbStr + "图币");
        }
        if (null != dialogPayPriceTv) {
            dialogPayPriceTv.setText("￥" + money);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.close_ll:
                dismiss();
                break;
            // Selecting a row swaps the two icons so the chosen row shows cz_xz and the other
            // shows cz_wx, keeping the visuals in step with payType.
            case R.id.wx_rl:
                payType = 1;
                wechatPaymentIv.setImageResource(R.mipmap.cz_xz);
                zfbPaymentIv.setImageResource(R.mipmap.cz_wx);
                break;
            case R.id.zfb_rl:
                payType = 2;
                wechatPaymentIv.setImageResource(R.mipmap.cz_wx);
                zfbPaymentIv.setImageResource(R.mipmap.cz_xz);
                break;
            case R.id.confirm_pay_tv:
                onPayType(payType);
                break;
        }
    }
}
