/*
 * First registration screen: it collects a phone number, SMS code, password twice and an optional
 * invitation code. Get code validates the phone and asks for an SMS with state "register"; on
 * success it starts the countdown and records the number in tel. Register checks the inputs in a
 * fixed order, including that the phone still equals the number the code went to. It then stores
 * the values in BaseApplication statics for later steps, sends phone and code to getRegister, and
 * on success opens the nickname screen.
 */
package com.talrefen.seeknet.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetRegister;
import com.talrefen.seeknet.conn.GetSendSms;
import com.talrefen.seeknet.util.AppManager;
import com.talrefen.seeknet.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.register_phone_et)
    private EditText registerPhoneEt;
    @BoundView(R.id.register_code_et)
    private EditText registerCodeEt;
    @BoundView(isClick = true, value = R.id.register_get_code)
    private AppGetVerification registerGetCode;
    @BoundView(R.id.register_password_et)
    private EditText registerPasswordEt;
    @BoundView(R.id.register_qr_password_et)
    private EditText registerQrPasswordEt;
    @BoundView(R.id.register_invitation_code_et)
    private EditText registerInvitationCodeEt;
    @BoundView(isClick = true, value = R.id.register_tv)
    private TextView registerTv;
    @BoundView(isClick = true, value = R.id.toPwdLogin_tv)
    private TextView toPwdLoginTv;

    /**
     * These hold the last values read from the fields; tel stays empty until an SMS request
     * succeeds, so registering fails the match check before then.
     */
    private String mobile = "";
    private String tel = "";
    private String pwd1 = "";
    private String pwd2 = "";

    private GetSendSms getSendSms = new GetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            registerGetCode.startCountDown();
            // Records the number the successful request carried, not whatever the field holds now.
            tel = getSendSms.tel;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetRegister getRegister = new GetRegister(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Registration continues on the nickname screen.
            startVerifyActivity(RegisterNickNameActivity.class);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {


        // Colors "已有账号，去" (0 to 6) and the trailing "?" (8 to 9) lighter, and "登录" (6 to 8)
        // darker; the string is 9 characters long.
        SpannableString spannableString = new SpannableString("已有账号，去登录?");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#679ae8")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0c5fe2")), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#679ae8")), 8, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toPwdLoginTv.setText(spannableString);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.register_get_code:
                mobile = registerPhoneEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                } else {
                    // The state value tells the SMS request this code is for registration.
                    getSendSms.tel = mobile;
                    getSendSms.state = "register";
                    getSendSms.execute();
                }
                break;
            case R.id.register_tv:
                mobile = registerPhoneEt.getText().toString().trim();
                String code = registerCodeEt.getText().toString().trim();
                pwd1 = registerPasswordEt.getText().toString().trim();
                pwd2 = registerQrPasswordEt.getText().toString().trim();
                String invitationCode = registerInvitationCodeEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                } else if (code.equals("")) {
                    UtilToast.show("请输入验证码");
                } else if (!tel.equals(mobile)) {
                    UtilToast.show("输入手机号与验证码不匹配");
                } else if (pwd1.length() == 0) {
                    UtilToast.show("请输入密码");
                } else if (!(pwd1.length() >= 6 && pwd1.length() <= 16)) {
                    UtilToast.show("密码长度为6-16位");
                } else if (!pwd1.equals(pwd2)) {
                    UtilToast.show("两次密码不一致");
                } else {
                    // Password, code and invitation code are kept in BaseApplication statics;
                    // getRegister itself receives only the phone and code.
                    BaseApplication.mobile = mobile;
                    BaseApplication.pwd = pwd1;
                    BaseApplication.verification = code;
                    BaseApplication.invitationCode = invitationCode;
                    getRegister.tel = mobile;
                    getRegister.verification = code;
                    getRegister.execute();
                }
                break;
            case R.id.toPwdLogin_tv:
                // Closes CodeLoginActivity as well as this screen, so both leave the back stack.
                AppManager.getAppManager().finishActivity(CodeLoginActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
