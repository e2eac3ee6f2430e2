/*
 * Splits a gift list into pages of at most eight gifts, each page a four-column GridView, and
 * shows them in a ViewPager. init builds the page sublists in list and their views in viewpages,
 * at the same indices, then reports the page count to the EaseGiftPagerViewListener. Page changes
 * and taps go through the same listener. A tap marks one gift as chosen across all pages by
 * setting every other gift's choice flag to "0". setPagerViewListener has to be called before init
 * for the initial page count to be delivered.
 */
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseGiftAdapter;
import com.hyphenate.easeui.adapter.EmojiconPagerAdapter;
import com.hyphenate.easeui.domain.EaseGift;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物 viewpage
 */
public class EaseGiftPagerView extends ViewPager {

    private List<View> viewpages;
    private PagerAdapter pagerAdapter;
    private List<EaseGift> groupEntities;
    private int previousPagerPosition;
    private int firstGroupPageSize;
    private EaseGiftPagerViewListener pagerViewListener;
    private int maxPageCount;
    /**
     * Page sublists in page order; index i matches index i of viewpages, which the tap handler
     * relies on when it redraws the other pages.
     */
    private ArrayList<List<EaseGift>> list = new ArrayList<>();
    private Context context;

    public EaseGiftPagerView(Context context) {
        this(context, null);
    }

    public EaseGiftPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init(List<EaseGift> groupEntities) {
        // A null list is rejected with a RuntimeException; EaseGiftMenu checks for null and empty
        // before calling.
        if (groupEntities == null) {
            throw new RuntimeException("groupEntities is null");
        }

        this.groupEntities = groupEntities;

        int itemSize;
        boolean isMax = false;
        // Example: 16 gifts give 2 full pages; 20 gifts give 20 / 8 + 1 = 3 pages holding 8, 8 and
        // 4. An empty list gives 0 pages and reports a count of 0.
        if (groupEntities.size() % 8 == 0) {
            maxPageCount = groupEntities.size() / 8;
            isMax = true;
            itemSize = maxPageCount;
        } else {
            maxPageCount = groupEntities.size() / 8 + 1;
            itemSize = maxPageCount;
        }
        //  每页最多8个礼物，每页生成一个4列的gridview
        viewpages = new ArrayList<View>();
        // Cleared so that a repeated init leaves no sublists from the previous gift list behind.
        list.clear();
        for (int i = 0; i < itemSize; i++) {
            List<EaseGift> newList = new ArrayList<>();
            //  获取gridview，并显示其数据
            if (isMax) {
                for (int j = 0; j < 8; j++) {
                    newList.add(groupEntities.get(i * 8 + j));
                }
            } else {
                if (i == itemSize) {
                    for (int j = 0; j < groupEntities.size() % 8; j++) {
                        newList.add(groupEntities.get(i * 8 + j));
                    }
                } else {
                    // Only the last page of a list whose size is not a multiple of eight takes the
                    // remainder, e.g. gifts 16 to 19 of 20.
                    if (i == itemSize - 1) {
                        for (int j = 0; j < (groupEntities.size() % 8); j++) {
                            newList.add(groupEntities.get(i * 8 + j));
                        }
                    } else {
                        for (int j = 0; j < 8; j++) {
                            newList.add(groupEntities.get(i * 8 + j));
                        }
                    }
                }
            }
            list.add(newList);
            View gridItemView = getGroupGridViews(newList);
            viewpages.add(gridItemView);
        }
        // Replaces any previous adapter, so a repeated init rebuilds every page from scratch.
        pagerAdapter = new EmojiconPagerAdapter(viewpages);
        setAdapter(pagerAdapter);
        setOnPageChangeListener(new GiftPagerChangeListener());
        if (pagerViewListener != null) {
            pagerViewListener.onPagerViewInited(1, maxPageCount);
        }
    }

    public void setPagerViewListener(EaseGiftPagerViewListener pagerViewListener) {
        this.pagerViewListener = pagerViewListener;
    }

    private class GiftPagerChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The position is zero-based, as ViewPager reports it, and is forwarded unchanged to
            // the listener.
            previousPagerPosition = position;
            if (pagerViewListener != null) {
                pagerViewListener.onPositionChanged(maxPageCount, previousPagerPosition);
            }
        }

    }

    public static interface EaseGiftPagerViewListener {
        void onPagerViewInited(int groupMaxPageSize, int firstGroupPageSize);
        void onPositionChanged(int pageCount, int position);
        void onClicked(EaseGift easeGift);
    }

    public View getGroupGridViews(final List<EaseGift> groupEntity) {
        View view = View.inflate(context, R.layout.ease_gift_gridview, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        GridView gv = (GridView) view.findViewById(R.id.gridview);
        // Four columns with at most eight gifts per page give up to two rows.
        gv.setNumColumns(4);
        final EaseGiftAdapter gridAdapter = new EaseGiftAdapter(context, 1, groupEntity);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Within the tapped page, the tapped gift gets "1" and every other gift gets "0",
                // so at most one gift per page is marked.
                for (int i = 0; i < groupEntity.size(); i++) {
                    if (i == position) {
                        groupEntity.get(i).setChooice("1");
                    } else {
                        groupEntity.get(i).setChooice("0");
                    }
                }
                gridAdapter.notifyDataSetChanged();

                for (int i = 0; i < list.size(); i++) {
                    // Identity comparison, not equals: every page except the tapped one has all
                    // its items reset to "0" and its grid redrawn.
                    if (list.get(i) != groupEntity) {
                        for (int j = 0; j < list.get(i).size(); j++) {
                            list.get(i).get(j).setChooice("0");
                        }
                        ((BaseAdapter) ((GridView) viewpages.get(i).findViewById(R.id.gridview)).getAdapter()).notifyDataSetChanged();
                    }
                }

                pagerAdapter.notifyDataSetChanged();

                // The gift passed on is read back from the grid adapter at the tapped position.
                EaseGift easeGift = gridAdapter.getItem(position);

                if (pagerViewListener != null) {
                    pagerViewListener.onClicked(easeGift);
                }
            }
        });

        return view;
    }
}
