/*
 * Sets a payment password using an SMS code. On open it fetches the user's profile to display the
 * phone number. The code button asks the server to text a code, and confirm sends that code and
 * the new password with the stored user id. Each request object is a field created once and
 * reused, and a successful set returns RESULT_OK with an "obj" extra of true to the caller, then
 * closes the screen.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetSendSmsByUserId;
import com.talrefen.seeknet.conn.GetSetPayment;
import com.talrefen.seeknet.conn.GetUserInfo;
import com.talrefen.seeknet.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.payPwd_tel_tv)
    private TextView payPwdTelTv;
    @BoundView(R.id.verification_code_et)
    private EditText verificationCodeEt;
    @BoundView(isClick = true, value = R.id.setPayPwd_get_code)
    private AppGetVerification setPayPwdGetCode;
    @BoundView(R.id.pay_pwd_et)
    private EditText payPwdEt;
    @BoundView(isClick = true, value = R.id.confrim_tv)
    private TextView confrimTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        titleTv.setText(getResources().getString(R.string.set_payment_password));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        // Masks the password input so the typed characters are hidden.
        payPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Fetches the profile only to display the phone number.
        getUserInfo.userId = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.setPayPwd_get_code:
                getSendSmsByUserId.userId = BaseApplication.BasePreferences.readUID();
                // Tags the SMS request with the purpose string for setting a payment password.
                getSendSmsByUserId.state = "setpaypwd";
                getSendSmsByUserId.execute();
                break;
            case R.id.confrim_tv:
                // Checks run in order: code present, password present, then password length. The
                // first failure shows its prompt and nothing is sent.
                String code = verificationCodeEt.getText().toString().trim();
                String payPwd = payPwdEt.getText().toString().trim();
                if (code.equals("")) {
                    UtilToast.show("请输入验证码");
                } else {
                    if (payPwd.length() == 0) {
                        UtilToast.show("请输入密码");
                    } else {
                        // Only a minimum is checked: five characters are rejected, six or more
                        // pass.
                        if (payPwd.length() < 6) {
                            UtilToast.show("密码长度为6位");
                        } else {
                            getSetPayment.userId = BaseApplication.BasePreferences.readUID();
                            getSetPayment.code = code;
                            getSetPayment.payPwd = payPwd;
                            getSetPayment.execute();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Phone number from the profile response, shown on screen.
     */
    private String mobile = "";
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mobile = info.tel;
            payPwdTelTv.setText(mobile);
        }
    });

    private GetSendSmsByUserId getSendSmsByUserId = new GetSendSmsByUserId(new AsyCallBack<Object>(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The countdown on the code button starts only after the request succeeds, so a failed
            // send does not start it.
            setPayPwdGetCode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetSetPayment getSetPayment = new GetSetPayment(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            Intent intent = new Intent();
            // The caller can read the "obj" extra as true to learn that a password now exists.
            intent.putExtra("obj",true);
            setResult(RESULT_OK,intent);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
