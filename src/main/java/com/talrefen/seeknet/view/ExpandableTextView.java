/*
 * Vertical layout of a content TextView over a toggle TextView that collapses long text to six
 * lines. setText shows the text without a limit, then on a posted check clamps to six lines and
 * shows the toggle only if the text has more lines than that. Each toggle click flips between the
 * full text and six lines and swaps the label between collapse and full text.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.R;

public class ExpandableTextView extends LinearLayout {
    private static final int MAX_LINES = 6;
    private TextView contentTv, toggleTv;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentTv = new TextView(context);
        // Text size is 28 raw pixels, not scaled by density or font settings.
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        contentTv.setTextColor(getResources().getColor(R.color.gray_333));
        addView(contentTv);
        toggleTv = new TextView(context);
        toggleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        toggleTv.setTextColor(getResources().getColor(R.color.mainBgColor));
        toggleTv.setVisibility(GONE);
        toggleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                contentTv.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
                toggleTv.setText(expanded ? "收起" : "全文");
            }
        });
        addView(toggleTv);
    }

    public void setText(Context context, String text) {
        expanded = false;
        // Resets to unlimited so a reused view starts from the full text before the check below
        // decides whether to clamp.
        contentTv.setMaxLines(Integer.MAX_VALUE);
        contentTv.setText(text);
        toggleTv.setVisibility(GONE);
        // Posted so the line count is read on a later message, after the new text has been laid
        // out; the !expanded test skips clamping if the toggle was clicked in between.
        contentTv.post(new Runnable() {
            @Override
            public void run() {
                if (!expanded && contentTv.getLineCount() > MAX_LINES) {
                    contentTv.setMaxLines(MAX_LINES);
                    toggleTv.setText("全文");
                    toggleTv.setVisibility(VISIBLE);
                }
            }
        });
    }
}
