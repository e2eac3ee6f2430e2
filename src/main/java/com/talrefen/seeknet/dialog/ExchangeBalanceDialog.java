/*
 * Bottom, full-width confirmation dialog for an exchange. It shows itself from the constructor and
 * displays two values set through setContent. Two buttons cancel, and the right button starts the
 * exchange.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrefen.seeknet.R;

public abstract class ExchangeBalanceDialog extends BaseDialog1 implements View.OnClickListener {


    private TextView dialogLeftTv,dialogRightTv,dialogCancel;
    private TextView gialogTbTv,dialogBalanceTv;
    private Context context;
    public ExchangeBalanceDialog(Context context) {
        super(context);
        this.context=context;
        setContentView(R.layout.dialog_exchange_balance);
        // Back and outside taps dismiss without any callback, unlike the exchange button.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.BOTTOM;
        mWindow.setAttributes(lp);
        show();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        dialogCancel= findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(this);
        gialogTbTv= findViewById(R.id.gialog_tb_tv);
        dialogBalanceTv= findViewById(R.id.dialog_balance_tv);
        dialogLeftTv= findViewById(R.id.dialog_left_tv);
        dialogLeftTv.setOnClickListener(this);
        dialogRightTv= findViewById(R.id.dialog_right_tv);
        dialogRightTv.setOnClickListener(this);
    }

    /**
     * 内容
     * @param tbStr 图币
     */
    public void setContent(String tbStr,String money) {
        if (gialogTbTv!=null){
            gialogTbTv.setText(tbStr);
        }
        if (dialogBalanceTv!=null){
            dialogBalanceTv.setText("使用我的现金权益￥"+money);
        }
    }

    @Override
    public void onClick(View view) {
        // The left button and the cancel view both just dismiss. The right button calls onRight
        // and leaves the dialog open, so the subclass decides when to close it.
        switch (view.getId()){
            case R.id.dialog_left_tv://取消
                 dismiss();
                break;
            case R.id.dialog_right_tv://兑换
                this.onRight();
                break;
            case R.id.dialog_cancel://取消
                 dismiss();
                break;
        }
    }

    protected abstract void onRight();
}
