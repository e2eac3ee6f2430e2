/*
 * Sends the user's real name and ID number for identity verification. Submit trims both fields and
 * toasts if either is empty; otherwise it fills getRealName with the stored user id and both
 * values and runs it. On success it refreshes the mine screen, tells the main screen through their
 * static instances when they exist, and closes.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetRealName;
import com.talrefen.seeknet.fragment.MineFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.realName_et)
    private EditText realNameEt;
    @BoundView(R.id.id_number_et)
    private EditText idNumberEt;
    @BoundView(isClick = true, value = R.id.submit_tv)
    private TextView submitTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    /**
     * Request object reused for each submit; its id, name and idNumber fields are set just before
     * execute.
     */
    private GetRealName getRealName = new GetRealName(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The static screen references are checked for null because those screens may not
            // exist when this one finishes.
            if (MineFragment.mineF != null) {
                MineFragment.mineF.refreshData();
            }
            if (MainActivity.main != null) {
                MainActivity.main.cancelRealName();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Whatever message text reaches onEnd is shown to the user.
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        initView();
    }

    private void initView() {
        titleTv.setText(getResources().getString(R.string.real_name_authentication));

        // Sizes the title-bar spacer to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0, BaseApplication.getstatusBarHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.submit_tv:
                String realName = realNameEt.getText().toString().trim();
                String idNumber = idNumberEt.getText().toString().trim();
                if (realName.equals("")) {
                    UtilToast.show("请输入姓名");
                } else if (idNumber.equals("")) {
                    UtilToast.show("请输入身份证号");
                } else {
                    // The user id comes from stored preferences, not from this screen.
                    getRealName.id = BaseApplication.BasePreferences.readUID();
                    getRealName.name = realName;
                    getRealName.idNumber = idNumber;
                    getRealName.execute();
                }
                break;
            default:
                break;
        }
    }
}
