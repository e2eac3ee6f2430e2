// Stand-in for Android-PickerView's OptionsPickerView: one wheel of options; 确定 reports the chosen index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private NumberPicker options;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        options = wheel("options1", 0, 0, 0);
    }

    public void setPicker(List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Items are shown by String.valueOf only, while Android-PickerView uses
            // getPickerViewText for items that implement IPickerViewData.
            names[i] = String.valueOf(items.get(i));
        }
        options.setDisplayedValues(null);
        options.setValue(0);
        options.setMaxValue(Math.max(names.length - 1, 0));
        if (names.length > 0) {
            options.setDisplayedValues(names);
        }
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) {
            listener.onOptionsSelect(options.getValue(), 0, 0, v);
        }
    }
}
