// Stand-in for the EaseUI kit's EaseEmojiconIndicatorView: one dot per page, the current page's dot dark.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class EaseEmojiconIndicatorView extends LinearLayout {

    public EaseEmojiconIndicatorView(Context context) {
        this(context, null);
    }

    public EaseEmojiconIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void init(int count) {
        updateIndicator(count);
    }

    public void updateIndicator(int count) {
        removeAllViews();
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), lp);
        }
        selectTo(0);
    }

    public void selectTo(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFF666666 : 0xFFCCCCCC);
            getChildAt(i).setBackground(dot);
        }
    }
}
