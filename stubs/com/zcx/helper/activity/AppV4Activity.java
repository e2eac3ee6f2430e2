// Stand-in for the zcx helper framework: the activity base. setContentView scales the layout from the
// 750-wide design and binds the @BoundView fields; it also keeps the application context and the
// activity in front for toasts and loading dialogs.
package com.zcx.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.lang.ref.WeakReference;

public class AppV4Activity extends FragmentActivity {
    public static Context app;
    private static WeakReference<Activity> top = new WeakReference<>(null);
    protected Context context = this;

    public static Activity top() {
        return top.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = getApplicationContext();
        top = new WeakReference<Activity>(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        top = new WeakReference<Activity>(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) content.getChildAt(0));
        BoundViewHelper.boundView(this, content);
    }

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    public void startVerifyActivity(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
