/*
 * Changes the user's payment password using three masked fields: the old password, the new one and
 * the new one repeated. Each field has an eye toggle that flips only that field between masked and
 * plain text. On confirm, the inputs are checked locally in a fixed order and the first failure
 * stops with a toast. Otherwise the shared GetUpdatePayPwd request is filled with the old
 * password, the stored user id and the new password, then executed. Its callback closes the screen
 * on success, and onEnd toasts the message the request reports.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetUpdatePayPwd;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class UpdatePayPwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.old_payPwd_et)
    private EditText oldPayPwdEt;
    @BoundView(R.id.old_payPwd_pwd_img)
    private ImageView oldPayPwdPwdImg;
    @BoundView(value = R.id.old_payPwd_right_ll, isClick = true)
    private LinearLayout oldPayPwdRightLl;
    @BoundView(R.id.new_payPwd_et)
    private EditText newPayPwdEt;
    @BoundView(R.id.new_payPwd_img)
    private ImageView newPayPwdImg;
    @BoundView(value = R.id.new_payPwd_right_ll, isClick = true)
    private LinearLayout newPayPwdRightLl;
    @BoundView(R.id.again_payPwd_et)
    private EditText againPayPwdEt;
    @BoundView(R.id.again_payPwd_img)
    private ImageView againPayPwdImg;
    @BoundView(value = R.id.again_payPwd_right_ll, isClick = true)
    private LinearLayout againPayPwdRightLl;
    @BoundView(value = R.id.confrim_tv, isClick = true)
    private TextView confrimTv;
    /**
     * Each flag is true while its field is masked. onCreate masks all three fields, so starting at
     * true matches; isShow flips the flag on every tap.
     */
    private boolean oldisChecked = true;
    private boolean newisChecked = true;
    private boolean againisChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pay_pwd);
        titleTv.setText(getResources().getString(R.string.modify_payment_password));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        // Masks every field at start so the view agrees with the true flags above.
        oldPayPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPayPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        againPayPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.old_payPwd_right_ll:
                // The flag is passed by value, so the type number (1 old, 2 new, 3 repeat) tells
                // isShow which field's flag to write back.
                isShow(oldisChecked, oldPayPwdEt, oldPayPwdPwdImg, 1);
                break;
            case R.id.new_payPwd_right_ll:
                isShow(newisChecked, newPayPwdEt, newPayPwdImg, 2);
                break;
            case R.id.again_payPwd_right_ll:
                isShow(againisChecked, againPayPwdEt, againPayPwdImg, 3);
                break;
            case R.id.confrim_tv:
                // All three values are trimmed, so a field holding only spaces counts as empty.
                String oldPwd = oldPayPwdEt.getText().toString().trim();
                String newPwd = newPayPwdEt.getText().toString().trim();
                String againPwd = againPayPwdEt.getText().toString().trim();
                // Checks run in order: old empty, new empty, new shorter than 6, repeat mismatch.
                // For example, a new password "12345" stops at the length check, and "123456" with
                // "123457" stops at the mismatch.
                if (oldPwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.old_pay_pwd_hint));
                    return;
                }
                if (newPwd.length() == 0) {
                    UtilToast.show(getResources().getString(R.string.pay_new_pwd_hint));
                    return;
                }
                // Only a minimum of 6 characters is enforced here; "1234567" passes this check.
                if (newPwd.length() < 6) {
                    UtilToast.show("密码长度为6位");
                    return;
                }
                // The comparison is on the trimmed strings, so trailing spaces typed in one field
                // do not cause a mismatch.
                if (!newPwd.equals(againPwd)) {
                    UtilToast.show("密码不一致，请确认密码");
                    return;
                }
                // The same request object is reused for every tap, and its three fields are
                // overwritten before each execute.
                getUpdatePayPwd.oldPayPwd = oldPwd;
                getUpdatePayPwd.userId = BaseApplication.BasePreferences.readUID();
                getUpdatePayPwd.newPayPwd = newPwd;
                getUpdatePayPwd.execute();
                break;
        }
    }

    /**
     * Built as a field initializer, before onCreate runs; success closes the activity, and onEnd
     * shows the request's toast text rather than a local message.
     */
    private GetUpdatePayPwd getUpdatePayPwd = new GetUpdatePayPwd(new AsyCallBack<Object>() {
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

    /**
     * When isChecked is true the field is unmasked, its flag set to false and the visible icon
     * shown; otherwise it is re-masked with the hidden icon. For example, a first tap on the new
     * field shows plain text, and a second tap masks it again. A type outside 1–3 changes the view
     * but no flag.
     */
    private void isShow(boolean isChecked, EditText editText, ImageView imageView, int type) {
        if (isChecked) {
            if (type == 1) {
                oldisChecked = false;
            } else if (type == 2) {
                newisChecked = false;
            } else if (type == 3) {
                againisChecked = false;
            }

            // HideReturnsTransformationMethod shows the characters as typed.
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            imageView.setImageResource(R.mipmap.mima_xs);
        } else {
            if (type == 1) {
                oldisChecked = true;
            } else if (type == 2) {
                newisChecked = true;
            } else if (type == 3) {
                againisChecked = true;
            }
            editText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            imageView.setImageResource(R.mipmap.mima_bxs);
        }
        // Moves the cursor to the end of the text after the transformation method is swapped, so
        // typing continues at the end.
        editText.setSelection(editText.getText().length());
    }
}
