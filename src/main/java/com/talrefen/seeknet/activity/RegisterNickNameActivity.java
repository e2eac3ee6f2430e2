/*
 * Collects the nickname, which is the first of four registration steps. A tap on next_step_tv
 * trims the input and rejects an empty result with a hint toast. Otherwise it stores the nickname
 * in BaseApplication.nickName, where the final step reads it, and opens RegisterSexActivity.
 * left_ll closes the screen, and the hardware back key is swallowed.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

public class RegisterNickNameActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.nickname_et)
    private EditText nicknameEt;
    @BoundView(isClick = true, value = R.id.next_step_tv)
    private TextView nextStepTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.step_tv)
    private TextView stepTv;
    /**
     * Step label that onCreate colors by character index, so the span ranges there depend on this
     * exact five-character text.
     */
    private String stepText = "第1/4步";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_nickname);
        // For "第1/4步" (length 5), the spans [0,1) "第" and [3,5) "4步" get gray32, and [1,3) "1/"
        // gets gray_5f5f63.
        SpannableString styledText = new SpannableString(stepText);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray32)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_5f5f63)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray32)), 3, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(styledText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_tv:
                // Because the input is trimmed, input made only of spaces counts as empty and is
                // refused.
                String nickName = nicknameEt.getText().toString().trim();
                if (nickName.equals("")) {
                    UtilToast.show(getResources().getString(R.string.nickname_hinit));
                } else {
                    BaseApplication.nickName = nickName;
                    startVerifyActivity(RegisterSexActivity.class);
                }
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Back is reported as handled, so the left_ll button's finish() is the way out of this
        // step.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(e);
    }
}
