/*
 * Centered dialog showing a password text, with a cancel button and a paste action that the
 * subclass implements; the constructor shows it and wires both buttons.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrefen.seeknet.R;

/**
 * 密码框
 */
public abstract class PasswordDialog extends BaseDialog1 implements View.OnClickListener {

    private TextView dialog_cancel, to_paste_tv;//取消 去粘贴
    private TextView content_tv;//密码文本
    private Context context;

    public PasswordDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_password);
        setCanceledOnTouchOutside(true);
        // Back and outside taps close it just as the cancel button does.
        setCancelable(true);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        mWindow.setAttributes(lp);
        show();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        dialog_cancel = findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        to_paste_tv = findViewById(R.id.to_paste_tv);
        to_paste_tv.setOnClickListener(this);
        content_tv = findViewById(R.id.content_tv);
    }

    /**
     * 密码文本
     */
    public void setContent(String str) {
        if (content_tv != null) {
            // The text is parsed as HTML, so markup such as bold tags renders as styled text, and
            // literal characters such as < need escaping.
            content_tv.setText(Html.fromHtml(str));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            // The paste button only calls toPaste; the dialog stays open unless the subclass
            // dismisses it.
            case R.id.to_paste_tv:
                this.toPaste();
                break;
        }
    }

    protected abstract void toPaste();//去粘贴

}
