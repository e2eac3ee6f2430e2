/*
 * Only passes the inflation constructor through to TextView; it adds no fields or methods of its
 * own.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设字间距的文本（setLetterSpacing）
 */
public class SpacingTextView extends TextView {

    public SpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
