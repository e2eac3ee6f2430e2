/*
 * Centered, full-width dialog with a title, an edit box and one confirm button. The constructor
 * shows it and wires the button, and a tap on that button hands the trimmed text to the subclass.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrefen.seeknet.R;

/**
 * 带编辑框的弹框
 */
public abstract class EditDialog extends BaseDialog1 implements View.OnClickListener {

   private EditText dialogEt;
   private TextView tvBtn;
   private TextView tvName;

    public EditDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_edit);
        // Back and outside taps close it without calling BottomButton.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.CENTER;
        mWindow.setAttributes(lp);
        show();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvName = findViewById(R.id.tv_name);
        dialogEt = findViewById(R.id.dialog_et);
        tvBtn = findViewById(R.id.dialog_tv_btn);
        tvBtn.setOnClickListener(this);
    }

    /**
     * This overload takes a String, so a call with a String argument writes to the layout's name
     * view rather than to the window title.
     */
    public void setTitle(String title) {
        if (tvName!=null){
            tvName.setText(title);
        }
    }
    public void setContent(String content) {
        if (dialogEt!=null){
            dialogEt.setText(content);
        }
    }
    public void setBtnText(String btnStr) {
        if (tvBtn!=null){
            tvBtn.setText(btnStr);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is registered. The text is trimmed, so input of only spaces
        // arrives as an empty string, and the dialog stays open until the subclass dismisses it.
        switch (view.getId()){
            case R.id.dialog_tv_btn://确定点击
                this.BottomButton(dialogEt.getText().toString().trim());
                break;
        }
    }

    protected abstract void BottomButton(String content);//确定按钮点击的回调
}
