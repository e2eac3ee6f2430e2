/*
 * Binds SquareItem records into recycler rows. Each row shows a time, optional expandable text, a
 * like count with its icon and a comment count. It also shows one picture, a grid of pictures or a
 * video frame. The adapter registers Holder for SquareItem, and Holder.load fills every view on
 * each bind. Each branch sets the visibility of the views it does not use, so a recycled row
 * carries nothing over. Clicks go to the adapter's single OnItemClickListener, which Holder reads
 * during load, and the like click also edits the bound SquareItem in place.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.SquareItem;
import com.talrefen.seeknet.util.GlideUtil;
import com.talrefen.seeknet.view.CornerTransform;
import com.talrefen.seeknet.view.ExpandableTextView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.view.AppAdaptGrid;

public class DetailDynamicAdapter extends AppRecyclerAdapter
{
    private Context context;
    /**
     * Holder reads this field during each load and does not keep its own copy. A listener set here
     * reaches only rows bound after the call, and while it is null no click handlers are attached.
     */
    private OnItemClickListener onItemClickListener;

    public DetailDynamicAdapter(Context context)
    {
        super(context);
        // Maps SquareItem data objects to Holder, which supplies the row layout and does the
        // binding.
        addItemHolder(SquareItem.class, Holder.class);
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before the int cast. For
     * example, 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static class Holder extends ViewHolder<SquareItem>
    {
        @BoundView(R.id.item_detail_dynamic_iv)
        private ImageView itemDetailDynamicIv;
        @BoundView(R.id.item_detail_dynamic_content_tv)
        private ExpandableTextView itemDetailDynamicContentTv;

        @BoundView(R.id.item_detail_dynamic_time_tv)
        private TextView itemDetailDynamicTimeTv;
        @BoundView(R.id.item_detail_dynamic_white_tv)
        private TextView itemDetailDynamicWhiteTv;
        @BoundView(R.id.item_detail_dynamic_gv)
        private AppAdaptGrid itemDetailDynamicGv;
        @BoundView(R.id.item_detail_dynamic_zan_tv)
        private TextView itemDetailDynamicZanTv;
        @BoundView(R.id.item_detail_dynamic_comment_tv)
        private TextView itemDetailDynamicCommentTv;

        @BoundView(R.id.item_detail_dynamic_zan_ll)
        private LinearLayout itemDetailDynamicZanLl;

        @BoundView(R.id.item_detail_dynamic_comment_ll)
        private LinearLayout itemDetailDynamicCommentLl;

        @BoundView(R.id.item_detail_dynamic_share_ll)
        private LinearLayout itemDetailDynamicShareLl;
        @BoundView(R.id.item_detail_dynamic_zan_iv)
        private ImageView itemDetailDynamicZanIv;

        @BoundView(R.id.item_detail_dynamic_video_iv)
        public ImageView itemDetailDynamicVideoIv;

        @BoundView(R.id.item_detail_dynamic_video_rl)
        private RelativeLayout itemDetailDynamicVideoRl;

        public Holder(AppRecyclerAdapter adapter, Context context, View rootView)
        {
            super(adapter, context, rootView);
        }

        @Override
        public void load(final int position, final SquareItem item)
        {
            // Read on every bind, so the handlers below use whatever listener the adapter holds at
            // this moment.
            final OnItemClickListener onItemClickListener = ((DetailDynamicAdapter) adapter).onItemClickListener;

            itemDetailDynamicTimeTv.setText(item.createTime);
            // content must not be null, because equals is called on it. An empty string hides the
            // text view rather than leaving a blank line.
            if (!item.content.equals(""))
            {
                itemDetailDynamicContentTv.setVisibility(View.VISIBLE);
                itemDetailDynamicContentTv.setText(context, item.content);
            }
            else
                itemDetailDynamicContentTv.setVisibility(View.GONE);
            // Counts above 10000 are scaled and given a "w" suffix, so 12345 becomes 1.2345 before
            // formatting. Exactly 10000 is not above the limit and still shows as "10000".
            if (item.num > 10000)
            {
                double a = item.num / 10000.0;
                itemDetailDynamicZanTv.setText(BaseApplication.changeMoneydoubleOne(a) + "w");
            } else
                itemDetailDynamicZanTv.setText(item.num + "");
            itemDetailDynamicCommentTv.setText(item.cnum);
            // isGreat 0 shows the zan1 icon, and any other value shows zan.
            if (item.isGreat == 0)
                itemDetailDynamicZanIv.setImageResource(R.mipmap.zan1);
            else
                itemDetailDynamicZanIv.setImageResource(R.mipmap.zan);

            // lastPo alone decides whether the extra white view under the row is shown.
            if (item.lastPo)
                itemDetailDynamicWhiteTv.setVisibility(View.VISIBLE);
            else
                itemDetailDynamicWhiteTv.setVisibility(View.GONE);

            // An empty video string means a picture post, and video must not be null for this
            // check. Two or more pictures go to the grid through a SquareIconAdapter, exactly one
            // goes to the single image view, and with none both are hidden.
            if (item.video.equals(""))
            {
                itemDetailDynamicVideoRl.setVisibility(View.GONE);
                if (item.list.size() > 0)
                {
                    if (item.list.size() > 1)
                    {
                        itemDetailDynamicIv.setVisibility(View.GONE);
                        itemDetailDynamicGv.setVisibility(View.VISIBLE);
                        itemDetailDynamicGv.setAdapter(new SquareIconAdapter(context, item.list));
                    } else
                    {
                        itemDetailDynamicIv.setVisibility(View.VISIBLE);
                        itemDetailDynamicGv.setVisibility(View.GONE);
                        CornerTransform transformation = new CornerTransform(context, dip2px(context, 5));
                        transformation.setExceptCorner(false, false, false, false);
                        // The list is known to be non-empty in this branch, so the URL of the
                        // first picture is always loaded.
                        GlideUtil.loadPicture((item.list.size() > 0 ? item.list.get(0).img : ""), itemDetailDynamicIv);
                    }
                } else
                {
                    itemDetailDynamicIv.setVisibility(View.GONE);
                    itemDetailDynamicGv.setVisibility(View.GONE);
                }

            } else
            {
                itemDetailDynamicVideoRl.setVisibility(View.VISIBLE);
                itemDetailDynamicIv.setVisibility(View.GONE);
                itemDetailDynamicGv.setVisibility(View.GONE);
                // Glide's frame option is in microseconds, so 1000000 takes the frame one second
                // into the video and center-crops it into the thumbnail view.
                RequestOptions options = new RequestOptions()
                        .frame(1000000).centerCrop();
                Glide.with(context)
                        .load(item.video)
                        .apply(options)
                        .into(itemDetailDynamicVideoIv);


            }
            // Each callback reports the position captured at this bind, not one looked up when the
            // click happens. Handlers attached by an earlier bind of a recycled row stay on their
            // views.
            if (null != onItemClickListener)
            {
                itemDetailDynamicVideoIv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onItemClickListener.onItemVideo(position);
                    }
                });
                // Notifies the listener first, then updates the row without a rebind. If isGreat
                // is 0, it becomes 1, the zan icon is shown and num drops by one. Otherwise
                // isGreat becomes 0, the zan1 icon is shown and num rises by one. For example,
                // 10001 with isGreat 0 becomes 10000, which is shown plainly as "10000".
                itemDetailDynamicZanLl.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onItemClickListener.onItemZanClick(position);
                        if (item.isGreat == 0)
                        {
                            item.isGreat = 1;
                            itemDetailDynamicZanIv.setImageResource(R.mipmap.zan);
                            item.num--;
                        } else
                        {
                            item.isGreat = 0;
                            itemDetailDynamicZanIv.setImageResource(R.mipmap.zan1);
                            item.num++;
                        }
                        if (item.num > 10000)
                        {
                            double a = item.num / 10000.0;
                            itemDetailDynamicZanTv.setText(BaseApplication.changeMoneydoubleOne(a) + "w");
                        } else
                            itemDetailDynamicZanTv.setText(item.num + "");
                        itemDetailDynamicCommentTv.setText(item.cnum);
                    }
                });
                // Only the single image view reports picture clicks; clicks inside the grid are
                // not wired in this method.
                itemDetailDynamicIv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onItemClickListener.onItemImgClick(position);
                    }
                });
                // The comment area reports onDetail; the interface has no separate comment
                // callback.
                itemDetailDynamicCommentLl.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onItemClickListener.onDetail(position);
                    }
                });
                itemDetailDynamicShareLl.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onItemClickListener.onItemShare(position);
                    }
                });
            }
        }

        @Override
        public int resourceId()
        {
            return R.layout.item_detail_dynamic;
        }

        @Override
        public boolean reuse()
        {
            return true;
        }


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Every callback receives only the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener
    {
        void onItemZanClick(int position);

        void onDetail(int position);

        void onItemImgClick(int position);

        void onItemVideo(int position);

        void onItemShare(int position);

    }
}
