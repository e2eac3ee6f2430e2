/*
 * Edits the user's friendship declaration, which is sent to the server as the signature field
 * through GetUpdateUserInfo. The screen opens with the current text from the "info" extra and
 * keeps a trimmed character count under the box. On confirm it sends the trimmed text with the
 * user id, and it closes after success.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

/**
 *　交友宣言
 */
public class FriendShipActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true,value = R.id.set_declaration_confirm_tv)
    private TextView confirmTv;
    @BoundView(R.id.declaration_et)
    private EditText declarationEt;
    @BoundView(R.id.declaration_count_tv)
    private TextView declarationCountTv;
    private String info = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_ship);
        // getStringExtra returns null when the extra is absent, and initView calls info.length(),
        // so callers need to pass "info".
        info = getIntent().getStringExtra("info");
        initView();
    }

    private void initView() {
        titleTv.setText(getResources().getString(R.string.declaration_of_friendship));

        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0, BaseApplication.getstatusBarHeight());
        declarationEt.setText(info);
        // Places the cursor after the prefilled text, so typing continues at its end.
        declarationEt.setSelection(info.length());
        // The watcher is added after setText, so the prefilled text does not update the count. The
        // counter changes only on the first edit.
        declarationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String declaration = declarationEt.getText().toString().trim();
                // Uses the trimmed length, so "hello " shows 5/100.
                declarationCountTv.setText(declaration.length() + "/100");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.set_declaration_confirm_tv:
                String declaration = declarationEt.getText().toString().trim();
                // Input made only of spaces trims to empty and is rejected with the hint toast.
                if(declaration.equals(""))UtilToast.show(getResources().getString(R.string.declaration_of_friendship_hinit));
                else {
                    // Only id and signature are set on the reused request object before it runs.
                    getUpdateUserInfo.id = BaseApplication.BasePreferences.readUID();
                    getUpdateUserInfo.signature = declaration;
                    getUpdateUserInfo.execute();
                }
                break;
        }
    }

    //　修改个人信息保存接口
    private GetUpdateUserInfo getUpdateUserInfo = new GetUpdateUserInfo(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Finishes only on success, and no result is set for the caller.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the server's message after both success and failure.
            UtilToast.show(toast);
        }
    });
}
