/*
 * Bottom share sheet that routes each target row to an abstract callback and then closes itself.
 * setType chooses which of the pengyouquan_ll and qr_code_ll rows are shown, and setContent fills
 * or hides an optional message line. Both rely on the views bound in the constructor.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.R;

public abstract class ShareDialog extends BaseDialog1 implements View.OnClickListener {
    private TextView dialog_cancel;
    private TextView cancelTv;
    private LinearLayout weixin_ll;
    private LinearLayout pengyouquan_ll;
    private LinearLayout qr_code_ll;
    private Context context;
    private TextView dialogShareContentTv;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        setCancelable(true); // 点击返回键能够取消
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        show();
        initView();
    }

    protected abstract void erweima();

    protected abstract void weixin();

    protected abstract void pengyouquan();

    private void initView() {
        dialog_cancel = findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        cancelTv = findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        weixin_ll = findViewById(R.id.weixin_ll);
        weixin_ll.setOnClickListener(this);
        pengyouquan_ll = findViewById(R.id.pengyouquan_ll);
        pengyouquan_ll.setOnClickListener(this);
        qr_code_ll = findViewById(R.id.qr_code_ll);
        qr_code_ll.setOnClickListener(this);
        dialogShareContentTv = findViewById(R.id.dialog_share_content_tv);
    }

    /**
     * A type of 0 shows only the qr_code_ll row, 1 shows only the pengyouquan_ll row, and any
     * other value shows both. The weixin_ll row is not affected.
     */
    public void setType(int type) {
        if (null != qr_code_ll && null != pengyouquan_ll) {
            if (type == 0) {
                qr_code_ll.setVisibility(View.VISIBLE);
                pengyouquan_ll.setVisibility(View.GONE);
            } else if (type == 1) {
                pengyouquan_ll.setVisibility(View.VISIBLE);
                qr_code_ll.setVisibility(View.GONE);
            } else {
                pengyouquan_ll.setVisibility(View.VISIBLE);
                qr_code_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty string hides the message line. content must not be null, because equals is called
     * on it.
     */
    public void setContent(String content) {
        if (content.equals("")) {
            dialogShareContentTv.setVisibility(View.GONE);
        } else {
            dialogShareContentTv.setVisibility(View.VISIBLE);
            dialogShareContentTv.setText(content);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.weixin_ll:
                weixin();
                break;
            case R.id.pengyouquan_ll:
                pengyouquan();
                break;
            case R.id.qr_code_ll:
                erweima();
                break;
        }
        // Runs after every click, so each share callback is followed by a dismiss. cancel_tv has
        // no case of its own but still closes the sheet through this call.
        dismiss();
    }
}
