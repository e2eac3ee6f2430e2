/*
 * Lets the user edit their height. The current value arrives as the "height" intent extra and is
 * placed in a text box. On confirm it is checked and sent with the stored user id through a single
 * reusable update request, and a successful update closes the screen.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetUpdateUserInfo;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class SetHeightActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView            titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView            titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout        leftLl;
    @BoundView(R.id.set_height_et)
    private EditText            setHeightEt;
    @BoundView(isClick = true, value = R.id.set_height_confirm_tv)
    private TextView            setHeightConfirmTv;
    /**
     * Height passed in by the caller; it becomes the starting text of the input box.
     */
    private String              height = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_height);
        height = getIntent().getStringExtra("height");
        initView();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        titleTv.setText("设置身高");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        setHeightEt.setText(height);
        // Puts the cursor after the existing text so typing continues at the end.
        setHeightEt.setSelection(height.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.set_height_confirm_tv:
                // The input is trimmed before checking, so text made only of spaces counts as
                // empty.
                String newHeight = setHeightEt.getText().toString().trim();
                if(newHeight.equals("")){
                    UtilToast.show("请输入身高");
                }else {
                    // Only the character count is checked here. For example, "180" has three
                    // characters and is sent, while "180.5" has five and is rejected.
                    if(newHeight.length()>4){
                        UtilToast.show("请输入正确身高");
                    }else{
                        getUpdateUserInfo.id = BaseApplication.BasePreferences.readUID();
                        getUpdateUserInfo.height = newHeight;
                        getUpdateUserInfo.execute();
                    }
                }
                break;
        }
    }

    /**
     * The screen closes only on success; onEnd shows the toast text the request returns.
     */
    private GetUpdateUserInfo getUpdateUserInfo = new GetUpdateUserInfo(new AsyCallBack<Object>(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
