// Stand-in for the zcx helper framework: scales sizes written in px of a 750-wide design to the screen.
package com.zcx.helper.scale;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ScaleScreenHelperFactory {
    public static final int DESIGN_WIDTH = 750;
    private static ScaleScreenHelperFactory instance;
    private final Map<View, Boolean> scaled = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    public static synchronized ScaleScreenHelperFactory getInstance() {
        if (instance == null) {
            instance = new ScaleScreenHelperFactory();
        }
        return instance;
    }

    public float scale() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
    }

    public int px(int design) {
        return design == 0 ? 0 : Math.max(1, Math.round(design * scale()));
    }

    public void loadViewGroup(ViewGroup root) {
        loadView(root);
    }

    public void loadView(View view) {
        if (view == null || scaled.put(view, Boolean.TRUE) != null) {
            return;
        }
        float s = scale();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * s);
            if (lp.height > 0) lp.height = Math.round(lp.height * s);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(Math.round(m.leftMargin * s), Math.round(m.topMargin * s), Math.round(m.rightMargin * s), Math.round(m.bottomMargin * s));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * s), Math.round(view.getPaddingTop() * s), Math.round(view.getPaddingRight() * s), Math.round(view.getPaddingBottom() * s));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * s);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                loadView(group.getChildAt(i));
            }
        }
    }

    public void loadViewWidthHeight(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width > 0) lp.width = px(width);
        if (height > 0) lp.height = px(height);
        view.setLayoutParams(lp);
    }

    public void loadViewPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(px(left), px(top), px(right), px(bottom));
        }
    }

    public void loadViewSize(TextView view, int size) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size));
        }
    }

    public void loadViewMaxWidth(View view, int width) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(px(width));
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(px(width));
        }
    }
}
