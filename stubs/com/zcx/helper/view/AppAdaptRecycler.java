// Stand-in for the zcx helper framework: a RecyclerView that takes the height of all its rows and
// leaves scrolling to its parent.
package com.zcx.helper.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AppAdaptRecycler extends RecyclerView {

    public AppAdaptRecycler(Context context) {
        this(context, null);
    }

    public AppAdaptRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
