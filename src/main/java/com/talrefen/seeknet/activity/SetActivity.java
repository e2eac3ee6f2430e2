/*
 * Builds the settings screen. It loads whether the signed-in user already has a payment password
 * and shows either the set row or the change row. Each row tap goes to another screen or an in-app
 * web page, and the screen also runs logout. The payment-password query object is created once as
 * a field and run again from both onCreate and onResume, so the rows refresh whenever the screen
 * comes back into view. Logout is confirmed through a reusable dialog; it ends the chat session,
 * then clears the stored user id and closes the main and settings screens.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.chat.DemoHelper;
import com.talrefen.seeknet.conn.GetSelectByPayPwd;
import com.talrefen.seeknet.dialog.EmptyDialog;
import com.talrefen.seeknet.util.AppManager;
import com.hyphenate.EMCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView        titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView        titlebarLine;
    @BoundView(isClick = true,value = R.id.left_ll)
    private LinearLayout    leftLl;
    @BoundView(isClick = true,value = R.id.right_tv)
    private TextView        rightTv;
    @BoundView(isClick = true, value = R.id.exit_tv)
    private TextView        exitTv;
    @BoundView(isClick = true, value = R.id.black_list_rl)
    private RelativeLayout  blackListRl;
    @BoundView(isClick = true, value = R.id.set_payment_password_rl)
    private RelativeLayout setPaymentPasswordRl;
    @BoundView(isClick = true, value = R.id.modify_payment_password_rl)
    private RelativeLayout modifyPaymentPasswordRl;
    /**
     * Last value reported by the payment-password query; true means a password is already set.
     */
    private boolean obj = false;
    @BoundView(isClick = true, value = R.id.fuwu_rl)
    private RelativeLayout  fuwuRl;
    @BoundView(isClick = true, value = R.id.yinsi_rl)
    private RelativeLayout  yinsiRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        initData();
    }

    /**
     * 初始化网络数据
     */
    private void initData() {
       // The stored user id is read on every call rather than cached, so each query uses whichever
       // id is currently saved.
       getSelectByPayPwd.userId = BaseApplication.BasePreferences.readUID();
       getSelectByPayPwd.execute();
    }

    /**
     * 初始化本地数据
     */
    private void initView() {
        titleTv.setText("设置");
        // Sizes the title bar spacer from the status bar height so the title sits below the status
        // bar.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the query here as well as in onCreate, so it is sent twice on first launch. After
        // the user returns from the set or change password screens, the visible row then matches
        // the server.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                this.finish();
                break;
            case R.id.exit_tv:
                // The dialog is built on the first tap only and reused afterwards; its title and
                // button texts are set once, at that point.
                if(exitDialog==null) {
                    exitDialog = new EmptyDialog(SetActivity.this) {
                        @Override
                        protected void onRight() {
                            dismiss();
                            logout();
                        }

                        @Override
                        protected void onLeft() {
                            dismiss();
                        }
                    };
                    exitDialog.setTitle("确定要退出此账号么？");
                    exitDialog.setLeftText("取消");
                    exitDialog.setRightText("确定");
                }
                exitDialog.show();
                break;
            case R.id.black_list_rl:
                startVerifyActivity(BlacklistActivity.class);
                break;
            case R.id.set_payment_password_rl:
                startVerifyActivity(SetPayPwdActivity.class);
                break;
            case R.id.modify_payment_password_rl:
                startVerifyActivity(UpdatePayPwdActivity.class);
                break;
            case R.id.right_tv:
                startVerifyActivity(UpdateUserActivity.class);
                break;
            case R.id.fuwu_rl:
                // Both agreement rows open the same web screen and differ only in the page address
                // and the title passed along.
                jumpWeb("http://203.0.113.10:8081/Tantujiaoyou/fuwuxieyi.html","服务协议");
                break;
            case R.id.yinsi_rl:
                jumpWeb("http://203.0.113.10:8081/Tantujiaoyou/xieyi.html","隐私协议");
                break;
        }
    }

    /**
     * Passes the page address under "linkurl" and the heading under "title" for BannerWebActivity
     * to read.
     */
    private void jumpWeb(String url, String title) {
        Intent intent = new Intent(this, BannerWebActivity.class);
        intent.putExtra("linkurl", url);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    private EmptyDialog exitDialog;

    /**
     * IM
     */
    private void logout() {
        // The chat logout callbacks are posted back with runOnUiThread because the code inside
        // them touches views, preferences and activities.
        DemoHelper.getInstance().logout(true,new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The stored id is cleared only after the chat logout succeeds; on error
                        // it stays, so the user remains signed in.
                        BaseApplication.BasePreferences.saveUID("");
                        // The main screen reference is static and may be null, hence the check
                        // before unregistering.
                        if(MainActivity.main!=null)
                            MainActivity.main.unregisterR();
                        startVerifyActivity(LoginActivity.class);
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        AppManager.getAppManager().finishActivity(SetActivity.class);
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // On failure only this toast is shown and no state changes, so the user
                        // can tap exit again.
                        Toast.makeText(SetActivity.this, "取消绑定devicetokens失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Field initializers run when the activity is constructed, so this request exists before
     * onCreate calls initData, even though it appears at the end of the class.
     */
    private GetSelectByPayPwd getSelectByPayPwd = new GetSelectByPayPwd(new AsyCallBack<GetSelectByPayPwd.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByPayPwd.Info info) throws Exception {
            super.onSuccess(toast, type, info);
                // Exactly one of the two rows is shown. True hides the set row and shows the
                // change row; false does the reverse.
                obj = info.obj;
            if(obj){
                setPaymentPasswordRl.setVisibility(View.GONE);
                modifyPaymentPasswordRl.setVisibility(View.VISIBLE);
            }else{
                setPaymentPasswordRl.setVisibility(View.VISIBLE);
                modifyPaymentPasswordRl.setVisibility(View.GONE);
            }
        }
    });
}
