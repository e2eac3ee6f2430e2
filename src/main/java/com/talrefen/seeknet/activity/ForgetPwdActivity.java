/*
 * Resets a password by phone number. The user first requests an SMS code, then submits the phone,
 * code and new password to GetForget. The tel field remembers which number the code was sent to.
 * It is set only after GetSendSms succeeds, and submission is refused unless the typed phone still
 * equals it. mobile and pwd1 hold the latest typed values, and all three fields start as empty
 * strings.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetForget;
import com.talrefen.seeknet.conn.GetSendSms;
import com.talrefen.seeknet.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.forgetPwd_phone_et)
    private EditText forgetPwdPhoneEt;
    @BoundView(R.id.forgetPwd_code_et)
    private EditText forgetPwdCodeEt;
    @BoundView(R.id.forgetPwd_password_et)
    private EditText forgetPwdPasswordEt;
    @BoundView(isClick = true,value = R.id.forgetPwd_get_code)
    private AppGetVerification forgetPwdGetCode;
    @BoundView(isClick = true,value = R.id.submit_tv)
    private TextView forgetPwdTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        titleTv.setText("忘记密码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.forgetPwd_get_code:
                // The number is checked locally before any SMS is requested, so an empty or
                // malformed number never starts a request.
                mobile = forgetPwdPhoneEt.getText().toString().trim();
                if(mobile.equals("")) UtilToast.show("请输入手机号");
                else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                } else {
                    getSendSms.tel = mobile;
                    getSendSms.state = "forget";
                    getSendSms.execute();
                }
                break;
            case R.id.submit_tv:
                mobile = forgetPwdPhoneEt.getText().toString().trim();
                String code = forgetPwdCodeEt.getText().toString().trim();
                pwd1 = forgetPwdPasswordEt.getText().toString().trim();
                if(mobile.equals("")) UtilToast.show("请输入手机号");
                else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                } else if(code.equals("")) UtilToast.show("请输入验证码");
                else if(!tel.equals(mobile)) UtilToast.show("输入手机号与验证码不匹配");
                else if(pwd1.length() == 0) UtilToast.show("请输入密码");
                else if(pwd1.length() < 6 || pwd1.length() > 16) UtilToast.show("密码长度为6-16位");
                else{
                    getForget.tel = mobile;
                    getForget.pwd = pwd1;
                    getForget.verification = code;
                    getForget.execute(this);
                }
                break;
        }
    }
    // 发送短信接口
    private GetSendSms getSendSms = new GetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The countdown starts only after the server accepts the send, so a failed send does
            // not start it.
            forgetPwdGetCode.startCountDown();
            // Reads tel back from the request object, which still holds the number set just before
            // execute.
            tel = getSendSms.tel;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
//    重置密码接口
    private GetForget getForget = new GetForget(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Closes only on success, so after a failure the form stays filled.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    private String mobile = "";
    private String tel = "";
    private String pwd1 = "";
}
