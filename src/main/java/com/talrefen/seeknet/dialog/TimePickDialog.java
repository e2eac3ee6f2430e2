/*
 * Centered year-and-month picker that passes the choice as plain digit strings to a
 * TimePickListener. Unlike the bottom sheets, setup happens in onCreate, which runs when the
 * dialog is first shown, in this order: views, then the year and month lists, then picker bindings
 * and listeners. Years run from the current year down to 2020, and months run from the newest
 * allowed month down to 01, each with a 年 or 月 suffix. Scrolling the year picker rebuilds the
 * month list so that the current year never offers months after the current one.
 */
package com.talrefen.seeknet.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.view.EasyPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickDialog extends BaseDialog1 implements View.OnClickListener {
    private EasyPickerView mEpvYear, mEpvMonth;
    private TimePickListener mTimePickListener;
    public static final String TIME_TYPE = "yyyy.MM";

    private Context mContext;
    private List<String> mYearList;
    private List<String> mMonthList;

    private int mCurrentYear;
    private int mCurrentMonth;

    public TimePickDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);
        setCanceledOnTouchOutside(false);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mEpvYear = findViewById(R.id.epv_year);
        mEpvMonth = findViewById(R.id.epv_month);

        Window window = getWindow();
        // The context must be an Activity, because it is cast here to reach the window manager
        // that supplies the default display width for the dialog.
        WindowManager manager = ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = (int) (1 * manager.getDefaultDisplay().getWidth());
        window.setAttributes(params);
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;

        mYearList = new ArrayList<String>();
        mMonthList = new ArrayList<String>();

        // 设置年的数据
        for (int year = calendar.get(Calendar.YEAR); year >= 2020; year--) {
            mYearList.add(year + "年");
        }

        // Both branches produce the same list: it starts at the current month (12 in December) and
        // counts down to 1, zero-padding single digits. When the current month is 5, the list
        // holds "05月", "04月", "03月", "02月", "01月".
        int end = 12;
        if (mCurrentMonth < 12) {
            end = mCurrentMonth;
            //  设置当前的月
            for (int i = end; i >= 1; i--) {
                if (i < 10) {
                    mMonthList.add("0" + i + "月");
                } else {
                    mMonthList.add(i + "月");
                }

            }
        } else {
            for (int i = end; i >= 1; i--) {
                if (i < 10) {
                    mMonthList.add("0" + i + "月");
                } else {
                    mMonthList.add(i + "月");
                }
            }
        }
    }

    /**
     * Reuses the same list instance. It clears the list and refills it with the current month down
     * to 1 for the current year, or 12 down to 1 for any other year, then hands it back to the
     * month picker.
     */
    private void setCurrentMonthData(boolean isCurrentYear) {
        mMonthList.clear();

        if (isCurrentYear) {
            int end = mCurrentMonth;
            for (int i = end; i >= 1; i--) {
                if (i < 10) {
                    mMonthList.add("0" + i + "月");
                } else {
                    mMonthList.add(i + "月");
                }
            }
        } else {
            for (int i = 12; i >= 1; i--) {
                if (i < 10) {
                    mMonthList.add("0" + i + "月");
                } else {
                    mMonthList.add(i + "月");
                }
            }
        }

        initEasyPickerView(mEpvMonth, mMonthList);
    }


    private void initEvent() {
        initEasyPickerView(mEpvYear, mYearList);
        initEasyPickerView(mEpvMonth, mMonthList);


        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_yes).setOnClickListener(this);

        mEpvYear.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                String year = mYearList.get(curIndex);
                // Compares the selected label with the current year plus 年, so only the entry at
                // index 0 limits the months.
                if (year.equals(mCurrentYear + "年")) {
                    setCurrentMonthData(true);

                } else {
                    setCurrentMonthData(false);
                }
            }
        });
    }

    private void initEasyPickerView(EasyPickerView pickerView, List<String> list) {
        pickerView.setDataList(list);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.tv_yes) {
            // The dialog closes first. The listener then receives both labels with their last
            // character, the 年 or 月 suffix, removed, so "05月" becomes "05".
            dismiss();
            if (null != mTimePickListener) {
                String year = mYearList.get(mEpvYear.getCurIndex());
                String month = mMonthList.get(mEpvMonth.getCurIndex());
                mTimePickListener.choseTime(year.substring(0, year.length() - 1),
                        month.substring(0, month.length() - 1)
                );
            }
        }
    }


    private void setCurrentDay() {
        for (int i = 0; i < mMonthList.size(); i++) {
            String curMonth = mMonthList.get(i);
            if (curMonth.equals((mCurrentMonth <= 9 ? "0" + mCurrentMonth : mCurrentMonth))) {
                mEpvMonth.moveTo(i);
                break;
            }
        }

        mEpvYear.moveTo(0);
    }


    public interface TimePickListener {
        void choseTime(String year, String month);
    }

    public void setTimePickListener(TimePickListener listener) {
        mTimePickListener = listener;
    }
}
