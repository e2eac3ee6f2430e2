/*
 * Centered menu for acting on a group member. The constructor shows it and wires three rows: two
 * call subclass hooks for ownership transfer and deletion, and the third dismisses.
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

/**
 * 群成员操作弹框
 */
public abstract class MemberMenuDialog extends BaseDialog1 implements View.OnClickListener {

    private LinearLayout transferOfOwnershipLl,deleteGroupMembersLl,cancelLl;
    private TextView groupNameTv;
    private Context context;
    private int inType=0;

    public MemberMenuDialog(Context context) {
        super(context);
        this.context=context;
        setContentView(R.layout.dialog_member_menu);
        // Back and outside taps are disabled, so the cancel row or a dismiss() from the subclass
        // is the only way out; the transfer and delete hooks do not close it themselves.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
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
        groupNameTv = findViewById(R.id.groupName_tv);
        transferOfOwnershipLl = findViewById(R.id.transfer_of_ownership_ll);
        transferOfOwnershipLl.setOnClickListener(this);
        deleteGroupMembersLl = findViewById(R.id.delete_group_members_ll);
        deleteGroupMembersLl.setOnClickListener(this);
        cancelLl = findViewById(R.id.cancel_ll);
        cancelLl.setOnClickListener(this);
    }


    /**
     * 标题
     * @param title
     */
    public void setTitle(String title){
        if (groupNameTv!=null){
            groupNameTv.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
     // Clicks on any other view are ignored, since only the three rows register this listener.
     switch (view.getId()){
         case R.id.transfer_of_ownership_ll://转让
             this.onTransferOfOwnership();
             break;
         case R.id.delete_group_members_ll://删除
             this.onDelete();
             break;
         case R.id.cancel_ll://取消
             dismiss();
             break;
     }
    }


    protected abstract void onTransferOfOwnership();
    protected abstract void onDelete();

}
