// Stand-in for the zcx helper framework: shows a toast from any thread.
package com.zcx.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zcx.helper.activity.AppV4Activity;

public class UtilToast {

    public static void show(final String msg) {
        if (msg == null || msg.length() == 0 || AppV4Activity.app == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppV4Activity.app, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
