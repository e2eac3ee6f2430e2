// Stand-in for the zcx helper framework: a pager of guide pages inflated from layouts; a click on the
// given view of the last page ends the guide.
package com.zcx.helper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class Guide extends ViewPager {
    private final List<View> pages = new ArrayList<>();
    private int endViewId;
    private OnEndListener onEndListener;

    public Guide(Context context) {
        super(context);
    }

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayoutId(int... layoutIds) {
        for (int id : layoutIds) {
            View page = LayoutInflater.from(getContext()).inflate(id, this, false);
            ScaleScreenHelperFactory.getInstance().loadView(page);
            pages.add(page);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        wireEnd();
    }

    public void setOnEndListener(int viewId, OnEndListener onEndListener) {
        this.endViewId = viewId;
        this.onEndListener = onEndListener;
        wireEnd();
    }

    private void wireEnd() {
        View end = pages.isEmpty() ? null : pages.get(pages.size() - 1).findViewById(endViewId);
        if (end != null && onEndListener != null) {
            end.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEndListener.onEnd();
                }
            });
        }
    }

    public interface OnEndListener {
        void onEnd();
    }
}
