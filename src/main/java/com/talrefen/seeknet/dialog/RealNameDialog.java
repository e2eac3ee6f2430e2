/*
 * Bottom sheet prompting the user to verify their real name, forwarding taps to two abstract
 * callbacks that a subclass implements. Like the other sheets in this package, it is set up and
 * shown from the constructor. Only the dialog_cancel view closes it without going through a
 * callback.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrefen.seeknet.R;

public abstract class RealNameDialog extends BaseDialog1 implements View.OnClickListener {
    private TextView dialogCancel;
    private TextView dialogRealNameTitle;
    private TextView dialogAuthenticationTv;
    private TextView dialogTalkLaterTv;
    private ImageView dialogBjIv;
    private Context context;

    public RealNameDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_real_name);
        setCanceledOnTouchOutside(true);
        // Applied after setCanceledOnTouchOutside, so the back key does not cancel this sheet.
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        show();
        initView();
    }

    private void initView() {
        dialogCancel = findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(this);
        dialogRealNameTitle = findViewById(R.id.dialog_realName_title);
        dialogAuthenticationTv = findViewById(R.id.dialog_authentication_tv);
        dialogAuthenticationTv.setOnClickListener(this);
        dialogTalkLaterTv = findViewById(R.id.dialog_talk_later_tv);
        dialogTalkLaterTv.setOnClickListener(this);
        dialogBjIv = findViewById(R.id.dialog_bj_iv);
        dialogBjIv.setOnClickListener(this);
    }

    /**
     * Reached from both the dialog_authentication_tv text and the dialog_bj_iv image. The dialog
     * stays open unless the implementation dismisses it.
     */
    protected abstract void onAuthentication();

    /**
     * Handles the dialog_talk_later_tv tap. The dialog is not dismissed here.
     */
    protected abstract void onTalkLater();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_authentication_tv:
                onAuthentication();
                break;
            case R.id.dialog_bj_iv:
                onAuthentication();
                break;
            case R.id.dialog_talk_later_tv:
                onTalkLater();
                break;
        }
    }
}
