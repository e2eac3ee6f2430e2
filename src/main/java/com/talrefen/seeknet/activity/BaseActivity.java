/*
 * Common base for the app's screens. onCreate finishes a duplicate launcher start on top of an
 * existing task, registers the activity with AppManager, sets a transparent status bar with dark
 * icons, and publishes a BaseA callback in the static baseA so other code can ask the newest
 * screen to show the coin dialog. onDestroy unregisters the activity, clears baseA only when it
 * still holds this activity's callback, and dismisses the dialog.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.dialog.CoinDialog;
import com.talrefen.seeknet.util.AppManager;
import com.gyf.immersionbar.ImmersionBar;
import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseActivity extends AppV4Activity {
    public static BaseA baseA;
    @BoundView(R.id.titlebar_line)
    private TextView titlebar_line;
    private CoinDialog coinDialog;
    private BaseA coinA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root activity started with the MAIN action and LAUNCHER category is finished, and
        // the return skips registration and bar setup for it.
        if (!isTaskRoot()) { //判断该Activity是不是任务空间的源Activity
            //"非"默认启动Activity(MainActivity)
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        AppManager.getAppManager().addActivity(this);
        ImmersionBar immersionBar = ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f);//透明度
        immersionBar.init();
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebar_line, 0, BaseApplication.getstatusBarHeight());
        // baseA is static and reassigned on every onCreate, so it points at the most recently
        // created activity until that one is destroyed; callers may be on any thread because the
        // work is posted to the UI thread.
        baseA = coinA = new BaseA() {
            @Override
            public void showCoinDialog() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCoin();
                    }
                });
            }
        };
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Always passes true, so the task moves to the background even when this activity is not
        // its root; the caller's nonRoot is ignored.
        return super.moveTaskToBack(true);
    }

    public void showCoin() {
        // The dialog is kept per activity; on calls after the first, a showing dialog is dismissed
        // and shown again. Each call posts its own dismissal 3000 ms later on a Handler bound to
        // the calling thread, the UI thread when reached through baseA.
        if (coinDialog == null) {
            coinDialog = new CoinDialog(this);
        } else {
            if (coinDialog.isShowing()) {
                coinDialog.dismiss();
            }
            coinDialog.show();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                coinDialog.dismiss();
            }
        }, 3000);
    }

    public interface BaseA {
        void showCoinDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        // Identity comparison keeps a newer activity's callback, which has already replaced baseA,
        // from being cleared when an older activity is destroyed.
        if (baseA == coinA) {
            baseA = null;
        }
        if (coinDialog != null) {
            coinDialog.dismiss();
        }
    }

    /**
     * 跳转页面
     */
    @Override
    public void startVerifyActivity(Class<?> cls, Intent intent) {
        // setClass replaces any component already set in the intent while the caller's extras stay
        // in it.
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
