/*
 * Draws up to five entries of a string list around curIndex, with the view's height split into
 * three rows. Vertical drags accumulate in offset; whenever offset passes half a row, curIndex
 * steps by one and offset is corrected by a full row, so offset stays within half a row of zero
 * except when the drag pushes past either end. On release moveTo zeroes offset and reports the
 * final index to the listener.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动切换，松手停在最近的一项
 */
public class EasyPickerView extends View {
    private List<String> dataList = new ArrayList<>();
    private int curIndex;
    /**
     * offset is the pixel shift of all rows from their rest position; lastY is the previous touch
     * y, used to get each move's delta.
     */
    private float offset, lastY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScrollChangedListener listener;

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float itemHeight() {
        // Keeps a row at least 1 px tall before the view has been laid out.
        return Math.max(1, getHeight() / 3f);
    }

    public void setDataList(List<String> list) {
        dataList = list;
        // Clamps the old index into the new list: with 3 items an old index of 7 becomes 2; an
        // empty list gives min(7, -1) = -1, then max(0, -1) = 0, and onDraw draws nothing.
        curIndex = Math.max(0, Math.min(curIndex, list.size() - 1));
        invalidate();
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void moveTo(int index) {
        // Out-of-range indexes are ignored and the listener is not called; in-range calls reset
        // offset and always call onScrollFinished, even if the index is unchanged.
        if (index >= 0 && index < dataList.size()) {
            curIndex = index;
            offset = 0;
            invalidate();
            if (listener != null) {
                listener.onScrollFinished(curIndex);
            }
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parent views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // With 90 px rows, a drag of +100 passes 45, so curIndex drops by one and offset
                // becomes 10, drawing the new current row 10 px below center; dragging down brings
                // lower indexes to the center.
                while (offset > itemHeight() / 2 && curIndex > 0) {
                    curIndex--;
                    offset -= itemHeight();
                }
                while (offset < -itemHeight() / 2 && curIndex < dataList.size() - 1) {
                    curIndex++;
                    offset += itemHeight();
                }
                if (listener != null) {
                    // Called on every move event, even when curIndex did not change.
                    listener.onScrollChanged(curIndex);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release keeps whatever index the drag reached and only zeroes offset, so the
                // picker snaps without animation.
                moveTo(curIndex);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        // Only two rows either side are drawn; with three rows visible, the outer ones fill what
        // slides into view while offset is nonzero.
        for (int i = curIndex - 2; i <= curIndex + 2; i++) {
            if (i < 0 || i >= dataList.size()) {
                continue;
            }
            boolean cur = i == curIndex;
            // The current row is dark with text half a row tall; neighbours are grey at 0.4 of a
            // row.
            paint.setColor(cur ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            paint.setTextSize(h * (cur ? 0.5f : 0.4f));
            float y = getHeight() / 2f + (i - curIndex) * h + offset;
            // Subtracting (descent + ascent) / 2, where ascent is negative, shifts the baseline so
            // the text is centered vertically on y.
            canvas.drawText(dataList.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int curIndex);

        void onScrollFinished(int curIndex);
    }
}
