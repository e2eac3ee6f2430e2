/*
 * Inflates the keypad layout and collects up to six digits in a StringBuilder. Grid position i
 * enters digit i + 1, a separate view enters 0, and each change redraws one dot per entered digit
 * in the pass row. When the sixth digit arrives the listener gets the whole string; further digits
 * are dropped until delete or cleanAllTv shortens the buffer. The close and forget buttons only
 * forward to the listener.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.NumAdapter;
import com.zcx.helper.view.AppAdaptGrid;

/**
 * 六位支付密码键盘
 */
public class PayPassView extends RelativeLayout implements View.OnClickListener {
    private StringBuilder pass = new StringBuilder();
    private LinearLayout passLl;
    private OnPayClickListener listener;

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_pay_pass, this);
        passLl = findViewById(R.id.pay_pass_ll);
        AppAdaptGrid numGv = findViewById(R.id.pay_num_gv);
        numGv.setAdapter(new NumAdapter(context));
        numGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position plus one: the first cell enters 1, the ninth enters 9; zero has its own
                // view.
                input("" + (i + 1));
            }
        });
        findViewById(R.id.pay_zero_tv).setOnClickListener(this);
        findViewById(R.id.pay_delete_ll).setOnClickListener(this);
        findViewById(R.id.pay_close_ll).setOnClickListener(this);
        findViewById(R.id.pay_forget_tv).setOnClickListener(this);
    }

    private void input(String num) {
        // With six digits held, extra input is dropped silently.
        if (pass.length() < 6) {
            pass.append(num);
            showPass();
            // Fires on reaching six; the buffer is not cleared here, so the caller resets it with
            // cleanAllTv before a new entry. Without a listener the six digits stay and nothing is
            // reported.
            if (pass.length() == 6 && listener != null) {
                listener.onPassFinish(pass.toString());
            }
        }
    }

    private void showPass() {
        // Every child of pass_ll must be a TextView; child i shows a dot once at least i + 1
        // digits are entered, so three digits fill children 0 to 2.
        for (int i = 0; i < passLl.getChildCount(); i++) {
            ((TextView) passLl.getChildAt(i)).setText(i < pass.length() ? "●" : "");
        }
    }

    public void cleanAllTv() {
        pass.setLength(0);
        showPass();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_zero_tv:
                input("0");
                break;
            case R.id.pay_delete_ll:
                // Delete on an empty buffer does nothing; deleting one of six digits and typing
                // again fires onPassFinish again.
                if (pass.length() > 0) {
                    pass.deleteCharAt(pass.length() - 1);
                    showPass();
                }
                break;
            case R.id.pay_close_ll:
                if (listener != null) {
                    listener.onPayClose();
                }
                break;
            case R.id.pay_forget_tv:
                if (listener != null) {
                    listener.onPayForget();
                }
                break;
        }
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }
}
