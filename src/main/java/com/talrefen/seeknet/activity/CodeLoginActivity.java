/*
 * Logs a user in with a phone number and an SMS code. "Get code" checks the number and sends it
 * through GetSendSms with state "login". On success it starts the button's countdown and records
 * the number in `tel`. "Sign in" needs a number, a code and that number equal to `tel`, then runs
 * GetLogin. A successful login saves the returned uid, opens MainActivity and finishes this page.
 * The other buttons go back to password login, switch to registration, or close.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetLogin;
import com.talrefen.seeknet.conn.GetSendSms;
import com.talrefen.seeknet.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/*
    验证码登录
 */
public class CodeLoginActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.codeLogin_phone_et)
    private EditText codeLoginPhoneEt;
    @BoundView(R.id.codeLogin_code_et)
    private EditText codeLoginCodeEt;
    @BoundView(isClick = true,value = R.id.codeLogin_get_code)
    private AppGetVerification codeLoginGetCode;
    @BoundView(isClick = true,value = R.id.toRegister_tv)
    private TextView toRegister_tv;
    @BoundView(isClick = true,value = R.id.sign_in_tv)
    private TextView codeLoginTv;
    @BoundView(isClick = true,value = R.id.return_password_login_tv)
    private TextView returnPasswordLoginTv;// 返回密码登录
    @BoundView(isClick = true,value = R.id.left_ll)
    private LinearLayout leftLl;
    /**
     * One request object is reused for every send; its `tel` and `state` fields are set just
     * before each execute.
     */
    private GetSendSms getSendSms = new GetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            codeLoginGetCode.startCountDown();
            // This records the number that the code was sent to.
            tel = getSendSms.tel;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both request callbacks show the toast text handed to onEnd.
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    private GetLogin getLogin = new GetLogin(new AsyCallBack<GetLogin.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetLogin.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The uid is stored before MainActivity opens, so the next page can read it from
            // preferences.
            BaseApplication.BasePreferences.saveUID(info.uid);
            startVerifyActivity(MainActivity.class);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Re-read from the input on every click and not kept in step with typing.
     */
    private String mobile = "";// 记录输入手机号
    /**
     * Stays "" until a send succeeds, so sign-in is refused as a mismatch until a code has
     * actually been sent.
     */
    private String tel = "";// 已发送验证码的手机号
    private String pwd1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.codeLogin_get_code:
                // The number is trimmed, so " 13800000000 " is validated and sent as
                // "13800000000".
                mobile = codeLoginPhoneEt.getText().toString().trim();
                if (mobile.equals("")){
                    UtilToast.show("请输入手机号");
                }else if (!BaseApplication.isMobile(mobile)){
                    UtilToast.show("请输入格式正确的手机号");
                }else {
                    getSendSms.tel = mobile;
                    getSendSms.state = "login";
                    getSendSms.execute();
                }
                break;
            case R.id.sign_in_tv:
                mobile = codeLoginPhoneEt.getText().toString().trim();
                String code = codeLoginCodeEt.getText().toString().trim();
                if (mobile.equals("")){
                    UtilToast.show("请输入手机号");
                }else if (!BaseApplication.isMobile(mobile)){
                    UtilToast.show("请输入格式正确的手机号");
                }else if (code.equals("")){
                    UtilToast.show("请输入验证码");
                }else if (!tel.equals(mobile)){
                    UtilToast.show("输入手机号与验证码不匹配");
                }else {
                    getLogin.tel = mobile;
                    getLogin.verification = code;
                    // Login sends the number and code together; the server's answer decides
                    // whether the code is right.
                    getLogin.execute(CodeLoginActivity.this);
                }
                break;

            case R.id.return_password_login_tv:// 返回密码登录
                finish();
                break;
            case R.id.toRegister_tv:// 切换到注册页面
                // Registration replaces this page instead of stacking on top of it.
                startVerifyActivity(RegisterActivity.class);
                finish();
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
