/*
 * Lets the user change their nickname. The current name comes in as the "name" intent extra, and
 * the edited value is checked for length and sent with the stored user id. On success the local
 * user cache gets the new nickname before the screen closes.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.cache.UserCacheManager;
import com.talrefen.seeknet.conn.GetUpdateUserInfo;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class SetNicknameActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView            titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView            titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout        leftLl;
    @BoundView(R.id.set_nickname_et)
    private EditText setNicknameEt;
    @BoundView(isClick = true,value = R.id.set_nickname_confirm_tv)
    private TextView setNicknameConfirmTv;
    /**
     * Current nickname from the caller, used only to prefill the input box.
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nickname);
        name = getIntent().getStringExtra("name");
        initView();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        titleTv.setText("设置昵称");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        setNicknameEt.setText(name);
        // Moves the cursor to the end of the prefilled name.
        setNicknameEt.setSelection(name.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.set_nickname_confirm_tv:
                 // Kept in a field rather than a local variable because the success callback reads
                 // it later to update the cache.
                 nickname = setNicknameEt.getText().toString().trim();
                if(nickname.equals("")){
                     UtilToast.show("昵称不能为空");
                 }else{
                     // Only length is enforced here: ten characters pass and eleven are rejected,
                     // whatever the characters are.
                     if(nickname.length()>10){
                         UtilToast.show("昵称格式为1～10位中英文、数字");
                     }else{
                         getUpdateUserInfo.id = BaseApplication.BasePreferences.readUID();
                         getUpdateUserInfo.nickName = nickname;
                         getUpdateUserInfo.execute();
                     }
                 }
                break;
        }
    }
    private GetUpdateUserInfo getUpdateUserInfo = new GetUpdateUserInfo(new AsyCallBack<Object>(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Writes the value that was just sent into the user cache, so the cache matches what
            // the server accepted.
            UserCacheManager.updateMyNick(nickname);
            finish();
        }

        // Shows the toast text the request returns.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Holds the last submitted nickname for the success callback.
     */
    private String nickname = "";
}
