/*
 * Bottom recharge dialog with its own numeric keypad. Quick-amount chips and keypad taps build an
 * amount string in the edit box. A text watcher caps that amount at 50000 and recomputes the coin
 * figure through jiSuan. The recharge button passes the amount and coins to the subclass once the
 * amount is at least 6. The ratio from setProportion and the chip list from setAmountTipData are
 * state shared with these listeners.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.BannerWebActivity;
import com.talrefen.seeknet.adapter.AmountTipAdapter;
import com.talrefen.seeknet.adapter.NumAdapter;
import com.talrefen.seeknet.model.AmountTipItem;
import com.talrefen.seeknet.view.HorizontalListView;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他金额充值对话框
 */
public abstract class OtherAmountDialog extends BaseDialog1 implements View.OnClickListener {

    private TextView dialogCancel, dialogRechargeTv, amountToTubiTv, dialogXieyiTv,dialogZeroTv;
    private HorizontalListView amountHlistview;
    private AppAdaptGrid dialogGridview;
    private LinearLayout dialogDeleteLl;
    private EditText amountEt;
    private Context context;
    private AmountTipAdapter tipAdapter;
    private NumAdapter numAdapter;
    /**
     * Backing list handed to the chip adapter; setAmountTipData refills it in place so the adapter
     * keeps the same reference.
     */
    private List<AmountTipItem> tipList = new ArrayList<>();
    /**
     * Stays 0 until setProportion is called, and until then every amount converts to 0 coins.
     */
    private double proportion=0L;//充值比例
    /**
     * Last computed coin count; jiSuan only updates it for amounts of 6 or more, so below that it
     * keeps its previous value.
     */
    int tubi=0;
    public OtherAmountDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_other_amount);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(lp);
        show();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        dialogCancel = findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(this);
        amountEt = findViewById(R.id.amount_et);
        //不弹出系统键盘，由自带数字键盘输入
        amountEt.setInputType(InputType.TYPE_NULL);
        amountToTubiTv = findViewById(R.id.amount_to_tubi_tv);
        amountToTubiTv.setText("充值金额最少6元");
        amountHlistview = findViewById(R.id.amount_hlistview);
        dialogGridview = findViewById(R.id.dialog_gridview);
        dialogZeroTv = findViewById(R.id.dialog_zero_tv);
        dialogZeroTv.setOnClickListener(this);
        dialogDeleteLl = findViewById(R.id.dialog_delete_ll);
        dialogDeleteLl.setOnClickListener(this);
        dialogRechargeTv = findViewById(R.id.dialog_recharge_tv);
        dialogRechargeTv.setOnClickListener(this);
        dialogXieyiTv = findViewById(R.id.dialog_xieyi_tv);
        dialogXieyiTv.setOnClickListener(this);
        tipAdapter = new AmountTipAdapter(context, tipList);
        amountHlistview.setAdapter(tipAdapter);
        numAdapter = new NumAdapter(context);
        dialogGridview.setAdapter(numAdapter);

        amountHlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A chip replaces the whole amount; the text watcher then clamps it and recomputes
                // the coins.
                amountEt.setText(tipList.get(i).money);
            }
        });
        dialogGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //长度已达5位时直接设为上限
                if (amountEt.getText().toString().trim().length()==5){
                    amountEt.setText("50000");
                    UtilToast.show("已达本次充值上线");
                }else {
                    // Position i appends digit i+1, so positions 0 to 8 give 1 to 9, and zero
                    // comes from a separate key. Example: 5000 then position 8 gives 50009, which
                    // is over the cap, so it is reset to 50000.
                    amountEt.append("" + (i + 1));
                    if (Integer.parseInt(amountEt.getText().toString().trim()) > 50000) {
                        amountEt.setText("50000");
                        UtilToast.show("已达本次充值上线");
                    }
                }
            }
        });
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String money =amountEt.getText().toString().trim();
                if(!money.equals("")){
                    // A length over 5 is caught before parsing. Resetting to 50000 fires this
                    // watcher again, which then sees 50000, not above the cap, and stops.
                    if(money.length()>5 || Integer.parseInt(money)>50000){
                        amountEt.setText("50000");
                        UtilToast.show("已达本次充值上线");
                    }
                }
                   // Runs on every change, including clears, so the label and tubi follow the
                   // current amount.
                   jiSuan();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 快捷充值数据
     */
    public void setAmountTipData(List<AmountTipItem> list){
        tipList.clear();
        tipList.addAll(list);
        if (tipAdapter!=null){
            tipAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 充值比例
     */
    public void setProportion(double proportion){
        this.proportion=proportion;
    }

    /**
     * 计算
     */
    public void jiSuan(){
        // Resets the label to the normal gray first, undoing the red set by a refused recharge.
        amountToTubiTv.setTextColor(getContext().getResources().getColor(R.color.gray96));
        String tb=amountEt.getText().toString().trim();
        if (!tb.equals("")){
            //判断是否小于6
            if (Integer.parseInt(tb)<6){
                amountToTubiTv.setText("充值金额最少6元");
            }else {
                // Coins are the amount times the ratio, truncated toward zero: with a ratio of
                // 1.5, 10 gives 15 and 7 gives 10 (10.5 cut down).
                tubi=(int)(Double.parseDouble(tb)*proportion);
                amountToTubiTv.setText(tubi+"图币");
            }
        }else {//为空默认显示
            amountToTubiTv.setText("充值金额最少6元");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_zero_tv://零键
                // Zero is only appended to a non-empty amount, so the keypad cannot start the
                // amount with 0.
                if(!amountEt.getText().toString().trim().equals("")){
                    amountEt.append("" + 0);
                }
                break;
            case R.id.dialog_delete_ll://删除
                String de = amountEt.getText().toString().trim();
                if (!de.equals("")) {
                    // Drops the last character; the watcher then recomputes, and removing the last
                    // digit leaves an empty amount with the default hint.
                    amountEt.setText(de.substring(0, amountEt.length() - 1));
                }
                break;
            case R.id.dialog_recharge_tv://充值
                String money = amountEt.getText().toString().trim();
                // tubi comes from the jiSuan the watcher last ran on this amount, using the ratio
                // current at that time; calling setProportion later does not recompute it.
                if(!money.equals("") && Integer.parseInt(money)>=6){
                    this.onRecharge(money,tubi+"");
                }else {
                    amountToTubiTv.setTextColor(getContext().getResources().getColor(R.color.red_de2f00));
                    amountToTubiTv.setText("充值金额最少6元");
                }
                break;
            case R.id.dialog_xieyi_tv://充值协议
                // Opens the agreement page in the web activity, passing the page address and a
                // title as extras.
                Intent intent=new Intent(context, BannerWebActivity.class);
                intent.putExtra("linkurl",  "http://203.0.113.10:8081/app/chongzhixieyi.html");
                intent.putExtra("title","充值协议");
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Receives the amount and the coin count, both as text; the dialog is not dismissed here.
     */
    protected abstract void onRecharge(String money, String tubi);//确定
}
