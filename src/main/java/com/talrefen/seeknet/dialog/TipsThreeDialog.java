/*
 * Shows a full-width, centred notice dialog with one button that can't be cancelled. The
 * constructor sizes the window, shows it, and only then runs initView. setContent and
 * setSubmitText are therefore meant for after construction, and they do nothing while their view
 * is null. The button calls onSubmit and then dismisses.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;

public abstract class TipsThreeDialog extends BaseDialog1 {
    private Context context;
    private TextView tv_name;
    private TextView tv_submit;

    public TipsThreeDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_tips_three);
        setCanceledOnTouchOutside(false);
        // With the back key and outside taps both disabled, the button is the only way to close
        // the dialog.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // The dialog is shown before initView, so it first appears with the layout's default text.
        show();
        initView();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_submit = findViewById(R.id.tv_btn);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
                dismiss();
            }
        });
    }

    public void setContent(String str) {
        // The view can only be null if the layout lacks this id, because the constructor already
        // ran initView.
        if (tv_name != null) {
            tv_name.setText(BaseApplication.getHTMLStr(str));
        }
    }

    public abstract void onSubmit();

    public void setSubmitText(String str) {
        if (tv_submit != null) {
            tv_submit.setText(str);
        }
    }
}
