/*
 * Shows the payment password layout as a full-width panel pinned to the bottom of the screen,
 * displayed at construction time. Callers reach the input through getPayViewPass.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.view.PayPassView;

/**
 * 支付密码
 */
public class PayPassDialog extends BaseDialog1 {
    private PayPassView payPassView;

    public PayPassDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_pass);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // The attributes are applied after setContentView and before show, so the full width,
        // wrapped height and bottom gravity are in place when the window appears.
        window.setAttributes(lp);
        payPassView = findViewById(R.id.pay_pass_view);
        show();
    }

    public PayPassView getPayViewPass() {
        return payPassView;
    }
}
