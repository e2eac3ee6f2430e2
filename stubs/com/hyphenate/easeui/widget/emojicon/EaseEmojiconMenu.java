// Stand-in for the EaseUI kit's EaseEmojiconMenu: pages of 7 x 3 emoji keys, the last key deleting.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hyphenate.easeui.adapter.EmojiconPagerAdapter;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconMenu extends EaseEmojiconMenuBase {
    private static final int COLUMNS = 7, ROWS = 3;

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(List<EaseEmojiconGroupEntity> groupEntities) {
        List<EaseEmojicon> emojicons = new ArrayList<>();
        for (EaseEmojiconGroupEntity group : groupEntities) {
            emojicons.addAll(group.getEmojiconList());
        }
        int perPage = COLUMNS * ROWS - 1;
        List<View> pages = new ArrayList<>();
        for (int start = 0; start < emojicons.size(); start += perPage) {
            pages.add(page(emojicons.subList(start, Math.min(start + perPage, emojicons.size()))));
        }
        float density = getResources().getDisplayMetrics().density;
        ViewPager pager = new ViewPager(getContext());
        final EaseEmojiconIndicatorView indicator = new EaseEmojiconIndicatorView(getContext());
        removeAllViews();
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(ROWS * 48 * density)));
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(16 * density)));
        pager.setAdapter(new EmojiconPagerAdapter(pages));
        indicator.init(pages.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.selectTo(position);
            }
        });
    }

    private View page(final List<EaseEmojicon> emojicons) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                page.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            TextView key = new TextView(getContext());
            key.setGravity(Gravity.CENTER);
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            if (i == COLUMNS * ROWS - 1) {
                key.setText("删除");
                key.setTextSize(14);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteImageClicked();
                        }
                    }
                });
            } else if (i < emojicons.size()) {
                final EaseEmojicon emojicon = emojicons.get(i);
                key.setText(emojicon.getEmojiText());
                key.setTextSize(24);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onExpressionClicked(emojicon);
                        }
                    }
                });
            }
        }
        return page;
    }
}
