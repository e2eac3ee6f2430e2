// Stand-in for Android-PickerView's picker base: a dialog with 取消/确定 above a row of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected Context context;
    private LinearLayout container, wheels;
    private Dialog dialog;
    private View clickView;

    protected BasePickerView(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(android.R.id.button2, "取消"), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(button(android.R.id.button1, "确定"), new LinearLayout.LayoutParams(0, -2, 1));
        container.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        container.addView(wheels);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    private TextView button(final int id, String text) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 30, 0, 30);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (id == android.R.id.button1) {
                    onConfirm(clickView);
                }
            }
        });
        return tv;
    }

    protected NumberPicker wheel(String tag, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        wheels.addView(picker);
        return picker;
    }

    protected abstract void onConfirm(View v);

    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public void show() {
        show(null);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
