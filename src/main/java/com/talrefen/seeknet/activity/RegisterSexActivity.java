/*
 * Second registration step: the user picks a gender by tapping boy_ll or girl_ll, which highlights
 * that choice's background. Only after a choice does next_step_tv store it in
 * BaseApplication.gender and move on to RegisterBirthActivity. The gender is kept as the string
 * "0" for the girl option or "1" for the boy option.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.dialog.TipsThreeDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

public class RegisterSexActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.girl_rl)
    private RelativeLayout girlRl;
    @BoundView(R.id.boy_rl)
    private RelativeLayout boyRl;
    @BoundView(R.id.girl_iv)
    private ImageView girlIv;
    @BoundView(R.id.boy_iv)
    private ImageView boyIv;
    @BoundView(R.id.girl_tv)
    private TextView girlTv;
    @BoundView(R.id.boy_tv)
    private TextView boyTv;
    @BoundView(isClick = true, value = R.id.next_step_tv)
    private TextView nextStepTv;
    @BoundView(isClick = true, value = R.id.girl_ll)
    private LinearLayout girlLl;
    @BoundView(isClick = true, value = R.id.boy_ll)
    private LinearLayout boyLl;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.step_tv)
    private TextView stepTv;
    private String stepText = "第2/4步";
    private TipsThreeDialog tipsThreeDialog;
    /**
     * Empty until a gender option is tapped; next_step_tv treats empty as no choice made and shows
     * a toast instead.
     */
    private String gender = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_sex);
        // Same span layout as the other steps: for "第2/4步", the characters "2/" get gray_5f5f63
        // and the rest get gray32.
        SpannableString styledText = new SpannableString(stepText);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray32)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_5f5f63)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray32)), 3, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(styledText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boy_ll:
                clearColor(1);
                break;
            case R.id.girl_ll:
                clearColor(0);
                break;
            case R.id.next_step_tv:
                if(gender.equals("")){
                    UtilToast.show("请选择性别");
                }else {
                    BaseApplication.gender = gender;
                    startVerifyActivity(RegisterBirthActivity.class);
                }
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }

    private void showExplain(String content) {
        if (tipsThreeDialog == null) {
            tipsThreeDialog = new TipsThreeDialog(this) {
                @Override
                public void onSubmit() {
                    cancel();
                }
            };
        }
        tipsThreeDialog.setContent(content);
        tipsThreeDialog.setSubmitText("知道了");
        tipsThreeDialog.setCancelable(false);
        tipsThreeDialog.show();

    }


    /**
     * Style 0 paints the girl circle pink and resets the boy circle to bg_oval_tm; style 1 does
     * the reverse with blue. Any other value changes no background but still sets gender.
     */
    private void clearColor(int style) {
        switch (style) {
            case 0:
                boyRl.setBackgroundResource(R.drawable.bg_oval_tm);
                girlRl.setBackgroundResource(R.drawable.bg_oval_pink_f70ba6);
                break;
            case 1:
                boyRl.setBackgroundResource(R.drawable.bg_oval_blue_00a0ff);
                girlRl.setBackgroundResource(R.drawable.bg_oval_tm);
                break;
        }
        // For example, a tap on boy_ll calls clearColor(1), which leaves gender as "1".
        gender = "" + style;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Back returns true; every other key returns false without going through
        // super.dispatchKeyEvent.
        return e.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }
}
