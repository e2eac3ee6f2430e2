// Stand-in for the zcx helper framework: a ListView that takes the height of all its rows, for use
// inside scrolling parents.
package com.zcx.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AppAdaptList extends ListView {

    public AppAdaptList(Context context) {
        super(context);
    }

    public AppAdaptList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
