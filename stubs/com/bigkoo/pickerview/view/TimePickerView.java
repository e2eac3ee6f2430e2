// Stand-in for Android-PickerView's TimePickerView: year/month/day wheels; 确定 reports the chosen Date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private NumberPicker year, month, day;
    private OnTimeSelectListener listener;
    private OnTimeSelectChangeListener changeListener;

    public TimePickerView(Context context, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener, boolean[] type) {
        super(context);
        this.listener = listener;
        this.changeListener = changeListener;
        Calendar now = Calendar.getInstance();
        year = wheel("year", 1900, 2100, now.get(Calendar.YEAR));
        month = wheel("month", 1, 12, now.get(Calendar.MONTH) + 1);
        day = wheel("day", 1, 31, now.get(Calendar.DAY_OF_MONTH));
        NumberPicker[] pickers = {year, month, day};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fixDays();
                if (TimePickerView.this.changeListener != null) {
                    TimePickerView.this.changeListener.onTimeSelectChanged(getDate());
                }
            }
        };
        // Only type[0] to type[2] are read; the hour, minute and second wheels that
        // Android-PickerView shows for type[3] to type[5] don't exist here, so the reported Date
        // is always midnight.
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            pickers[i].setOnValueChangedListener(onChange);
        }
        fixDays();
    }

    private void fixDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Date getDate() {
        fixDays();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        return c.getTime();
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) {
            listener.onTimeSelect(getDate(), v);
        }
    }
}
