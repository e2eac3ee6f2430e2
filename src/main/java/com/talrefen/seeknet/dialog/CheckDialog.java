/*
 * Bottom-anchored, full-width dialog with two options. The constructor inflates the layout, shows
 * the window and then looks up its views. A tap on the top row, the bottom row or cancel runs the
 * matching subclass callback, where there is one, and the dialog then closes. The setters only
 * change the text or visibility of views found in the constructor.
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

public abstract class CheckDialog extends BaseDialog1 implements View.OnClickListener {

    private LinearLayout dialog_top_layout, dialog_bottom_layout;
    private TextView dialog_top_tv, dialog_bottom_tv;
    private TextView btn_cancel;

    public CheckDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_check);
        // The back key and taps outside also close it, so neither callback runs on those paths.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.BOTTOM;
        mWindow.setAttributes(lp);
        // Shown from the constructor, so creating an instance is enough to display it; callers set
        // text and visibility afterwards.
        show();
        dialog_top_layout= findViewById(R.id.dialog_top_layout);
        dialog_bottom_layout= findViewById(R.id.dialog_bottom_layout);
        dialog_top_tv= findViewById(R.id.dialog_top_tv);
        dialog_bottom_tv= findViewById(R.id.dialog_bottom_tv);
        btn_cancel= findViewById(R.id.btn_cancel);
        dialog_top_layout.setOnClickListener(this);
        dialog_bottom_layout.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * 上方的text
     * @param content
     */
    public void setTopText(String content){
        if (dialog_top_tv!=null){
            dialog_top_tv.setText(content);
        }
    }

    /**
     * 上方的布局是否显示
     * @param visibility
     */
    public void setTopVisiable(int visibility){
        if (dialog_top_layout!=null){
            dialog_top_layout.setVisibility(visibility);
        }
    }
    /**
     * 下方的text
     * @param content
     */
    public void setBottomText(String content){
        if (dialog_bottom_tv!=null){
            dialog_bottom_tv.setText(content);
        }
    }

    /**
     * 下方的布局是否显示
     * @param visibility
     */
    public void setBottomVisiable(int visibility){
        if (dialog_bottom_layout!=null){
            dialog_bottom_layout.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
     // The callback runs first, and the unconditional dismiss below then closes the dialog, so a
     // subclass cannot keep it open from TopButton or BottomButton.
     switch (view.getId()){
         case R.id.dialog_top_layout:
             TopButton();
             break;
         case R.id.dialog_bottom_layout:
             BottomButton();
             break;
         case R.id.btn_cancel://退出
             dismiss();
             break;
     }
     //任何点击后都关闭弹框
     dismiss();
    }

    protected abstract void TopButton();//上方按钮点击回调
    protected abstract void BottomButton();//下方按钮点击回调
}
