/*
 * Third of four registration steps: the user picks a birth date from a picker shown as a dialog at
 * the bottom and must be at least 18. The picker callback formats the date as yyyy-MM-dd into
 * birthStr, shows its parts in three letter-spaced views and keeps them as ints. Next step turns
 * those ints into an age with BirthdayToAge, then stores birthStr in BaseApplication and opens the
 * photo step. The back key is swallowed, so leaving goes through the left button.
 */
package com.talrefen.seeknet.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.dialog.TipsThreeDialog;
import com.talrefen.seeknet.view.SpacingTextView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择出生年月
 */
public class RegisterBirthActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.step_tv)
    private TextView stepTv;
    @BoundView(R.id.year_tv)
    private SpacingTextView yearTv;
    @BoundView(R.id.month_tv)
    private SpacingTextView monthTv;
    @BoundView(R.id.day_tv)
    private SpacingTextView dayTv;
    @BoundView(isClick = true, value = R.id.birth_ll)
    private LinearLayout birthLl;
    @BoundView(isClick = true, value = R.id.next_step_tv)
    private TextView nextStepTv;

    /**
     * The spans color "第" (0 to 1) and "4步" (3 to end) with one gray, and "3/" (1 to 3) with
     * another.
     */
    private String stepStr = "第3/4步";

    private TipsThreeDialog tipsThreeDialog;

    /**
     * Birth year, 1-based month and day; they are set only by the picker callback, and an empty
     * birthStr means none was chosen.
     */
    private int year;
    private int month;
    private int day;

    private String birthStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_birth);
        SpannableString spannableStringStep = new SpannableString(stepStr);
        spannableStringStep.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray32)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringStep.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_5f5f63)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringStep.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray32)), 3, spannableStringStep.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(spannableStringStep);
        yearTv.setLetterSpacing(5f);
        monthTv.setLetterSpacing(5f);
        dayTv.setLetterSpacing(5f);
        initTimePicker();
    }

    /**
     * Static field that BirthdayToAge writes; onClick's local age has the same name and hides it.
     */
    private static int age;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.birth_ll:
                // The picker is built in onCreate; the null check only guards the show call.
                if (pvTime != null) {
                    pvTime.show(v);
                }
                break;
            case R.id.next_step_tv:
                if (birthStr.equals("")) {
                    UtilToast.show("请选择出生年月");
                } else {
                    // Ages below 18 block the next step and show a toast.
                    int age = BirthdayToAge();
                    if (age < 18) {
                        UtilToast.show("未满18岁");
                    } else {
                        BaseApplication.birthday = birthStr;
                        startVerifyActivity(RegisterPicActivity.class);
                    }
                }
                break;
            default:
                break;
        }
    }

    private TimePickerView pvTime;

    //说明提示
    private void showExplain(String content) {
        //弹窗
        if (tipsThreeDialog == null) {
            tipsThreeDialog = new TipsThreeDialog(RegisterBirthActivity.this) {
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

    private void initTimePicker() {//Dialog 模式下，在底部弹出
        // Called when a date is confirmed; it sets birthStr and the fields that BirthdayToAge
        // reads.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.e("onTimeSelect",getTime(date));
                Log.i("pvTime", "onTimeSelect");
                birthStr = getTime(date);
                String[] strings = getTime(date).split("-");
                // The split must give year, month and day, so the three views and ints are only
                // set when all three parts exist.
                if (strings.length > 2) {
                    yearTv.setText(strings[0]);
                    monthTv.setText(strings[1]);
                    dayTv.setText(strings[2]);
                    year = Integer.parseInt(strings[0]);
                    month = Integer.parseInt(strings[1]);
                    day = Integer.parseInt(strings[2]);

                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)// 是否显示为对话框样式
                .build();

        // In dialog mode the picker's container is stretched to full width and pinned to the
        // bottom, with a slide animation.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // The pattern zero-pads month and day, giving text such as 2000-03-07, which parseInt
        // reads back as 3 and 7.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 遮挡按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key, so the system back action never runs on this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }

    //生日转换为年龄
    public int BirthdayToAge() {
        //获取当前系统时间
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);//获取年月日
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayNow = cal.get(Calendar.DATE);


        // Example: birth month 6, day 15, today 18 years later on month 6, day 14. Then yearMinus
        // is 18 and monthMinus is 0, dayMinus is -1, so age becomes 17.
        int yearMinus = yearNow - year;//计算整岁数
        int monthMinus = monthNow - month;
        int dayMinus = dayNow - day;

        age = yearMinus;//先大致赋值
        // A birth year equal to or after the current year gives 0.
        if (yearMinus <= 0) {
            age = 0;//同年的，岁数为0岁
        } else {//不同年的，则开始月份比较
            // A birth month still ahead this year means the birthday has not come yet, so one year
            // is taken off.
            if (monthMinus < 0) {//当前月小于出生月
                age = yearMinus - 1;
            } else if (monthMinus == 0) {//再次月份相同时，则开始比较日期
                if (dayMinus < 0) {//当前日小于出生日
                    age = yearMinus - 1;
                }
            }
        }
        return age;
    }
}
