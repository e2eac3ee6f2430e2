/*
 * Runs the phone-and-password sign-in, which takes two steps: first the app's own login request,
 * then a login to the EMClient chat service. login() checks the typed phone and password and sends
 * GetLogin. On success its callback stores uid, nickName and iconImg and calls loginHX().
 * loginHX() logs in to chat with the uid and a hash of the same password, and only when that
 * succeeds does it cache the profile, save preferences and open MainActivity. If a chat session
 * already exists, onCreate skips the form and goes straight to MainActivity.
 */
package com.talrefen.seeknet.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.cache.UserCacheManager;
import com.talrefen.seeknet.cache.UserWebManager;
import com.talrefen.seeknet.chat.DemoHelper;
import com.talrefen.seeknet.conn.GetLogin;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.Http;
import com.zcx.helper.util.UtilMD5;
import com.zcx.helper.util.UtilToast;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * @Description 登陆
 */


public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    @BoundView(value = R.id.register_phone_et)
    private EditText registerPhoneEt;
    @BoundView(value = R.id.register_password_et)
    private EditText registerPasswordEt;
    @BoundView(value = R.id.forgetPwd_ll, isClick = true)
    private TextView forgetPwdLl;
    @BoundView(value = R.id.login_tv, isClick = true)
    private TextView loginTv;
    @BoundView(value = R.id.weixin_login_ll, isClick = true)
    private LinearLayout weixinLoginLl;
    //手机号码
    private String mobile = "";
    //登陆密码
    private String password = "";
    @BoundView(value = R.id.toRegister_tv)
    private TextView toRegister_tv;
    private String nickName = "";
    private String iconImg = "";
    private String uid = "";

    /**
     * Login request. Its success callback only records the returned profile fields and hands over
     * to loginHX(). The success toast, saved preferences and navigation therefore wait until the
     * chat login has also succeeded. Server-side failures are shown as the returned toast text.
     */
    private GetLogin getLogin = new GetLogin(new AsyCallBack<GetLogin.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetLogin.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            uid = info.uid;
            iconImg = info.iconImg;
            nickName = info.nickName;
            loginHX();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Set to true only on the path where onCreate finds an existing chat session and redirects.
     */
    private boolean autoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This branch returns before setContentView. As a result, no layout, permission request or
        // click wiring is set up when a session already exists.
        if (DemoHelper.getInstance().isLoggedIn()) {
            autoLogin = true;
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            return;
        }
        setContentView(R.layout.activity_login);
        // 动态授权
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS).request();
        initView();

    }

    /**
     * These two views are not bound with isClick, unlike forgetPwdLl and loginTv, so their click
     * listeners are attached here by hand.
     */
    private void initView() {
        toRegister_tv.setOnClickListener(this);
        findViewById(R.id.code_login_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click lands here. Register, forgot password and code login open their own screens,
        // and only login_tv starts a network call.
        switch (view.getId()) {
            case R.id.toRegister_tv:
                startVerifyActivity(RegisterActivity.class);
                break;
            case R.id.forgetPwd_ll:
                startVerifyActivity(ForgetPwdActivity.class);
                break;
            case R.id.login_tv:
                login();
                break;
            case R.id.code_login_tv:
                startVerifyActivity(CodeLoginActivity.class);
                break;
        }
    }

    /**
     * 执行登陆操作
     */
    public void login() {
        //编辑框中的手机号
        mobile = registerPhoneEt.getText().toString().trim();
        //编辑框中的密码
        password = registerPasswordEt.getText().toString().trim();
        // The checks run in order and stop at the first failure: empty phone, phone format, empty
        // password, then length 6 to 16. Input is trimmed first, so " 12345 " counts as 5
        // characters and fails the length check.
        if (mobile.equals("")) {
            UtilToast.show("请输入手机号");
            return;
        }
        if (!BaseApplication.isMobile(mobile)) {
            UtilToast.show("请输入格式正确的手机号");
            return;
        }
        if (password.length() == 0) {
            UtilToast.show("请输入密码");
            return;
        }

        if (password.length() < 6 || password.length() > 16) {
            UtilToast.show("密码长度为6-16位");
            return;
        }
        // The validated values are copied onto the shared request object just before it runs. The
        // password also stays in the field, because loginHX() hashes it again later.
        getLogin.tel = mobile;
        getLogin.pwd = password;
        getLogin.execute(this);
    }

    /**
     * 登陆环信
     */
    private void loginHX() {
        // The chat account name is the uid returned by the server, and the password is
        // UtilMD5.MD5EncodeCount of the typed password with a count of 1. Both steps therefore
        // depend on the same password the user just entered.
        EMClient.getInstance().login(uid, UtilMD5.MD5EncodeCount(password, "utf-8", 1), new EMCallBack() {
            @Override
            public void onSuccess() {
                // The work below updates views, shows toasts and starts an activity, so it is
                // posted to the UI thread instead of running inside the chat callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The profile is cached and written to preferences only after both logins
                        // succeed, so a failed chat login leaves nothing stored.
                        UserCacheManager.save(uid, nickName, iconImg);
                        UserWebManager.createUser(mobile, nickName, BaseApplication.BasePreferences.readUserIcon());
                        // 加载所有的群聊对象
                        EMClient.getInstance().groupManager().loadAllGroups();
                        // 加载所有的会话对象
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Http.getInstance().dismiss();
                        UtilToast.show("登录成功");
                        BaseApplication.BasePreferences.saveUID(uid);
                        BaseApplication.BasePreferences.saveUserIcon(iconImg);
                        BaseApplication.BasePreferences.saveUserName(nickName);
                        BaseApplication.setTagUtils.setTags(context);
                        // finish() removes the login screen, so pressing back from MainActivity
                        // does not return here.
                        startVerifyActivity(MainActivity.class);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a chat login error nothing is saved and the user stays on the form to
                        // retry.
                        UtilToast.show("登录失败");
                        Http.getInstance().dismiss();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

}
