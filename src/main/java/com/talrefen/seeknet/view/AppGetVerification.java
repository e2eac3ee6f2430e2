/*
 * TextView that disables itself on startCountDown, shows the seconds left on each one-second tick
 * and re-enables when the timer finishes.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码按钮：发送后倒计时 60 秒，结束前不可再点
 */
public class AppGetVerification extends TextView {

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label starts at 60 rather than 59: 59990 ms left gives (59990 +
                // 999) / 1000 = 60.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                setText("重新获取");
                setEnabled(true);
            }
        }.start();
    }
}
