/*
 * Lays out item views left to right and wraps them onto a new line when the next one would pass
 * the available width. Subclasses turn each data item into a view through getView and supply the
 * selected and unselected backgrounds and text colors. setItemlist builds the children and applies
 * the first styling. A tap restyles every child and passes the tapped item's data to the listener.
 * onMeasure and onLayout walk the children with a similar wrapping rule: the first sizes the group
 * and the second places each child.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class HotLayout<T> extends ViewGroup {
    /**
     * Rebuilt on every onLayout pass: children grouped per line, with lineHeights holding each
     * line's tallest height including vertical margins at the same index.
     */
    private List<List<View>> allViews = new ArrayList();
    private List<Integer> lineHeights = new ArrayList();
    /**
     * Raw type, so the data handed back is whatever tag the tapped child carries.
     */
    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener<T> {
        void onItemClick(View v, boolean isEvent, T data);
    }

    public HotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * itemlist must be non-null. Each item becomes its view's tag, which selectView and the
     * listener later read back, and setSelectNo at the end gives each new view its starting look.
     */
    public void setItemlist(List<T> itemlist) {
        removeAllViews();
        for (int i = 0; i < itemlist.size(); i++) {
            View view = getView(itemlist.get(i));
            view.setTag(itemlist.get(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap always passes isClick true; callers can pass false to select a view
                    // without it counting as a user click.
                    setSelect(v,true);
                }
            });
            addView(view);
        }
        setSelectNo();
    }

    /**
     * v and every child must be a ViewGroup whose first child is a TextView, or the casts throw.
     * All children are reset first, so only v looks selected afterwards; then the listener, if
     * set, gets v's tag.
     */
    public void setSelect(View v,boolean isClick) {

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(selectImgNo());
            ((TextView) ((ViewGroup) getChildAt(i)).getChildAt(0)).setTextColor(selectColorNo());

        }

        v.setBackgroundResource(selectImgYes());
        ((TextView) ((ViewGroup) v).getChildAt(0)).setTextColor(selectColorYes());

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, isClick,v.getTag());
        }
    }

    // 默认标签背景
    public void setSelectNo() {
        // Unlike setSelect, this leaves each child's look to selectView, which subclasses can
        // override to decide from the tag.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            selectView(v, (TextView) ((ViewGroup) v).getChildAt(0), (T) v.getTag());
        }
    }

    protected void selectView(View v,TextView tv, T tag) {
        v.setBackgroundResource(selectImgNo());
        tv.setTextColor(selectColorNo());

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Re-applies the starting styling when items already exist; the listener itself is not
        // called here.
        if (getChildCount() > 0) {
            setSelectNo();
        }
    }

    /**
     * Children inflated from XML get MarginLayoutParams, so the casts in onMeasure and onLayout
     * hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();

        int width = 0;      //单行最大宽度
        int Sumwidth = 0;   //当前行累加宽
        int Sumheight = 0;  //自加行高
        int Lineheight = 0;//每一行的高度

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            //子View占的宽度
            int widthChild = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //子View占的高度
            int heightChild = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example with sizeWidth 300 and children 120x40, 120x50, 120x30 including margins:
            // the first two share a line (Sumwidth 240, Lineheight 50); the third wraps, giving
            // width 240, Sumheight 50, Sumwidth 120, Lineheight 30; at the last child width stays
            // 240 and Sumheight becomes 80.
            if((Sumwidth+widthChild)>sizeWidth){        //换行
                width=Math.max(width,Sumwidth);         //计算最大宽度
                Sumwidth=widthChild;                    //重新赋值Sumwidth
                Sumheight+=Lineheight;                  //累加行高
                Lineheight=heightChild;                 //重新赋值
            }else {                                     //还未冒出一行宽，不换行
                Sumwidth+=widthChild;                   //累加行宽
                Lineheight=Math.max(Lineheight,heightChild);//取最大行高
            }

            //最后一个子View
            if (i == childCount - 1) {
                width = Math.max(width, Sumwidth);          //最后的最大宽度
                Sumheight += Lineheight;                    //累加行高
            }

        }

        // EXACTLY takes the parent's size; any other mode reports the wrapped content size, with
        // no padding added.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : Sumheight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout can run many times; without clearing, lines from earlier passes would pile up and
        // be placed again.
        allViews.clear();
        lineHeights.clear();

        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        // 记录当前行的view
        List<View> lineViews = new ArrayList();
        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            // 孩子占据的宽度
            int childWidth = child.getMeasuredWidth();
            // 孩子占据的高度
            int childHeight = child.getMeasuredHeight();

            // 换行时候判断
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                // 记录LineHeight
                lineHeights.add(lineHeight);
                // 记录当前行的Views
                allViews.add(lineViews);

                // 重置我们的行宽
                lineWidth = 0;
                lineHeight = 0;

                lineViews = new ArrayList();
            }

            // 叠加行宽
            lineWidth += (childWidth + lp.leftMargin + lp.rightMargin);
            // 得到当前行最大的高度
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);

            lineViews.add(child);

        }

        // 记录最后一行
        lineHeights.add(lineHeight);

        allViews.add(lineViews);

        int left = 0;
        int top = 0;
        // 得到总行数
        int lineNum = allViews.size();

        for (int i = 0; i < lineNum; i++) {
            // 每一行的所有的views
            lineViews = allViews.get(i);
            // 当前行的最大高度
            lineHeight = lineHeights.get(i);

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // Visibility is checked only here: a GONE child was still counted when lines were
                // split, but is neither placed nor moves left.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Positions start from the group's own origin plus the child's margins.
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();

                child.layout(cl, ct, cr, cb);

                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }

            // Each line starts again at the left edge, below the previous line's tallest child.
            left = 0;
            top += lineHeight;
        }

    }

    /**
     * Must return a ViewGroup whose first child is a TextView, as the selection code casts to that
     * shape.
     */
    protected abstract View getView(T t);

    protected abstract int selectImgYes();

    protected abstract int selectImgNo();

    protected abstract int selectColorYes();

    protected abstract int selectColorNo();


}
