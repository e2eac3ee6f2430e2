/*
 * Bottom dialog with a title, left and right action buttons and a cancel button, shown as soon as
 * it is built. Back and outside taps are disabled, so the cancel button, gated by the type flag,
 * is this class's only path to closing it. The left and right buttons just call the subclass.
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

/**
 * 带标题和左右按钮的底部弹框
 */
public abstract class EmptyDialog extends BaseDialog1 implements View.OnClickListener {

   private TextView dialog_title;
    private TextView dialog_left_tv,dialog_right_tv,dialog_cancel;
    private Context context;
    /**
     * Controls the cancel button: the default of 0 lets cancel dismiss, and 1 keeps the dialog
     * open.
     */
    private int inType=0;

    public EmptyDialog(Context context) {
        super(context);
        this.context=context;
        setContentView(R.layout.dialog_empty);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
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
        dialog_left_tv= findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv= findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_cancel= findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_title= findViewById(R.id.dialog_empty_title);
    }


    /**
     * 标题
     * @param title
     */
    public void setTitle(String title){
            if (dialog_title!=null){
                dialog_title.setText(title);
            }
    }

    /**
     * 左边button的颜色
     * @param color
     */
    public void setLeftColor(int color){
        if (dialog_left_tv!=null){
            dialog_left_tv.setTextColor(context.getResources().getColor(color));
        }
    }

    /**
     * 左边button显示文字
     * @param leftStr
     */
    public void setLeftText(String leftStr){
        if (dialog_left_tv!=null){
            dialog_left_tv.setText(leftStr);
        }
    }

    /**
     * 右边button显示文字
     * @param rightStr
     */
    public void setRightText(String rightStr){
        if (dialog_right_tv!=null){
            dialog_right_tv.setText(rightStr);
        }
    }

    /**
     * 特殊设置，为1时取消按钮不关闭弹框
     */
    public void setType(int type){
            inType=type;
    }

    @Override
    public void onClick(View v) {
     // onLeft and onRight leave the dialog showing, so a subclass must call dismiss() itself if
     // needed; with type 1 that is the only way it closes.
     switch (v.getId()){
         case R.id.dialog_left_tv:
             this.onLeft();
             break;
         case R.id.dialog_right_tv:
             this.onRight();
             break;
         case R.id.dialog_cancel:
             if (inType!=1){
                 dismiss();
             }
             break;
     }
    }
    protected abstract void onLeft();
    protected abstract void onRight();

}
