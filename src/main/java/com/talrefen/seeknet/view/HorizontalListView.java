/*
 * AdapterView that lays out one child per adapter item in a single row and scrolls them by finger
 * drag. All children are created at once in onLayout whenever the child count differs from the
 * adapter count; every layout measures children at their natural width and full height and places
 * them shifted left by scrollX. Touch moves change scrollX within 0..maxScrollX and request a new
 * layout, and a tap within touch slop becomes performItemClick on the child under the finger. Data
 * changes drop all children so the next layout rebuilds them.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动列表
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int scrollX, maxScrollX;
    private float downX, lastX;
    /**
     * On any data change, children are removed so onLayout's count check recreates them from the
     * adapter; onInvalidated does the same.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter so its changes stop reaching this view; a null
        // argument fails at registerDataSetObserver.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Forces an immediate rebuild for the new adapter.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Rebuilds only when counts differ, and only by removing the observer's cleared children;
        // each child is created with a null convertView, so nothing is recycled.
        if (getChildCount() != adapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                // Children without params get wrap_content width and match_parent height;
                // addViewInLayout adds them without triggering another layout request.
                addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        int height = bottom - top, x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Children 100, 150 and 200 px wide with scrollX 120 are placed at -120, -20 and 130.
            child.layout(x - scrollX, 0, x - scrollX + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // 450 px of children in a 300 px view allows scrolling up to 150; content narrower than
        // the view gives 0.
        maxScrollX = Math.max(0, x - (right - left));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX; the clamp stops content at either end,
                // and each move runs a full onLayout.
                scrollX = (int) Math.max(0, Math.min(maxScrollX, scrollX + lastX - event.getX()));
                lastX = event.getX();
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger lifted within touch slop of where it went
                // down; child left and right already include the scroll shift, so the raw event x
                // can be compared directly.
                if (Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }
}
