// Stand-in for the zcx helper framework: the loading dialog that requests show, and the count of
// requests whose callbacks have not run yet.
package com.zcx.helper.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class Http {
    private static final Http INSTANCE = new Http();
    private final AtomicInteger running = new AtomicInteger();
    private ProgressDialog dialog;

    public static Http getInstance() {
        return INSTANCE;
    }

    public int running() {
        return running.get();
    }

    void begin(final Activity activity) {
        running.incrementAndGet();
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ((dialog == null || !dialog.isShowing()) && !activity.isFinishing()) {
                    dialog = new ProgressDialog(activity);
                    dialog.setMessage("加载中...");
                    dialog.show();
                }
            }
        });
    }

    void end(boolean showed) {
        if (showed) {
            dismiss();
        }
        running.decrementAndGet();
    }

    public void dismiss() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // the activity's window is already gone
                    }
                }
                dialog = null;
            }
        });
    }
}
