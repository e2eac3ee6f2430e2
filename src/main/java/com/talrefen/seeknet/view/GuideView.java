/*
 * Adds only the two-argument constructor used for XML inflation to the Guide view from
 * com.zcx.helper.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zcx.helper.pager.Guide;

/**
 * 引导页
 */
public class GuideView extends Guide {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
