/*
 * Binds DynamicMessageItem records into recycler rows. Each row shows the sender's circle-cropped
 * avatar, name and time, a marker shown when status is "1", and a level badge. It also shows
 * either the message text or a zan icon, and one preview image that is either the first picture or
 * a video frame. Holder.load sets every view on each bind so recycled rows keep no stale content.
 * The only click, on the row container, goes to the adapter's OnItemClickListener as onDetail with
 * the bound position.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.DynamicMessageItem;
import com.talrefen.seeknet.util.GlideUtil;
import com.talrefen.seeknet.view.CornerTransform;
import com.talrefen.seeknet.view.ExpandableTextView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class DynamicMessageAdapter extends AppRecyclerAdapter
{
    private Context context;
    private OnItemClickListener onItemClickListener;

    public DynamicMessageAdapter(Context context)
    {
        super(context);
        // Maps DynamicMessageItem data objects to Holder, which supplies the row layout and does
        // the binding.
        addItemHolder(DynamicMessageItem.class, Holder.class);
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before the int cast. For
     * example, 5dp at density 3 gives 15.5, which becomes 15.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static class Holder extends ViewHolder<DynamicMessageItem>
    {
        @BoundView(R.id.item_dynamic_msg_iv)
        private ImageView itemDynamicMsgIv;

        @BoundView(R.id.item_dynamic_msg_name_tv)
        private TextView itemDynamicMsgNameTv;
        @BoundView(R.id.item_dynamic_msg_time_tv)
        private TextView itemDynamicMsgTimeTv;
        @BoundView(R.id.item_dynamic_msg_isRead_tv)
        private TextView itemDynamicMsgIsReadTv;
        @BoundView(R.id.item_dynamic_msg_content_tv)
        private ExpandableTextView itemDynamicMsgContentTv;
        @BoundView(R.id.item_dynamic_msg_pic_iv)
        private ImageView itemDynamicMsgPicIv;
        @BoundView(R.id.item_dynamic_msg_play_iv)
        private ImageView itemDynamicMsgPlayIv;
        @BoundView(R.id.item_dynamic_msg_rl)
        private RelativeLayout itemDynamicMsgRl;

        @BoundView(R.id.item_dynamic_msg_grade_iv)
        private ImageView itemDynamicMsgGradeIv;
        @BoundView(R.id.item_dynamic_msg_grade_tv)
        private TextView itemDynamicMsgGradeTv;
        @BoundView(R.id.item_dynamic_msg_zan_iv)
        private ImageView itemDynamicMsgZanIv;
        @BoundView(R.id.item_dynamic_msg_grade_ll)
        private LinearLayout itemDynamicMsgGradeLl;

        public Holder(AppRecyclerAdapter adapter, Context context, View rootView)
        {
            super(adapter, context, rootView);
        }

        @Override
        public void load(final int position, final DynamicMessageItem item)
        {
            // Read on each bind, so a listener set later reaches only rows bound after that.
            final OnItemClickListener onItemClickListener = ((DynamicMessageAdapter) adapter).onItemClickListener;
            // The avatar is circle-cropped, and the touxiang image is shown if loading fails.
            Glide.with(context).load(item.userImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    error(R.mipmap.touxiang).into(itemDynamicMsgIv);
            // status must not be null. "1" shows the marker, and any other value makes it
            // INVISIBLE, which keeps its space so the row layout does not shift.
            if (item.status.equals("1"))
                itemDynamicMsgIsReadTv.setVisibility(View.VISIBLE);
            else
                itemDynamicMsgIsReadTv.setVisibility(View.INVISIBLE);
            itemDynamicMsgNameTv.setText(item.userName);
            itemDynamicMsgTimeTv.setText(item.createtime);
            // Exactly one of the text and the zan icon is shown: empty content shows the icon, and
            // any other content shows the expandable text.
            if (item.content.equals(""))
            {
                itemDynamicMsgContentTv.setVisibility(View.GONE);
                itemDynamicMsgZanIv.setVisibility(View.VISIBLE);
            } else
            {
                itemDynamicMsgZanIv.setVisibility(View.GONE);
                itemDynamicMsgContentTv.setVisibility(View.VISIBLE);
                itemDynamicMsgContentTv.setText(context, item.content);
            }
            // A grade of 0 or less hides both the badge icon and its layout. Grade 3, for example,
            // shows "Lv 3".
            if (item.grade > 0)
            {
                itemDynamicMsgGradeIv.setVisibility(View.VISIBLE);
                itemDynamicMsgGradeLl.setVisibility(View.VISIBLE);
                itemDynamicMsgGradeTv.setText("Lv " + item.grade);
            } else
            {
                itemDynamicMsgGradeLl.setVisibility(View.GONE);
                itemDynamicMsgGradeIv.setVisibility(View.GONE);
            }

            // An empty squareVideo means the preview uses only the first picture. With no
            // pictures, Glide.clear removes any image left in the view from a recycled row.
            if (item.squareVideo.equals(""))
            {
                itemDynamicMsgPlayIv.setVisibility(View.GONE);
                if (item.list.size() > 0)
                {
                    CornerTransform transformation = new CornerTransform(context, dip2px(context, 5));
                    transformation.setExceptCorner(false, false, false, false);
                    GlideUtil.loadPicture((item.list.size() > 0 ? item.list.get(0).img : ""), itemDynamicMsgPicIv);
                } else
                    Glide.with(context).clear(itemDynamicMsgPicIv);

            } else
            {
                // The play icon is shown only for videos. The preview uses the frame at 1000000
                // microseconds, which is one second in, center-cropped.
                itemDynamicMsgPlayIv.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .frame(1000000).centerCrop();
                Glide.with(context)
                        .load(item.squareVideo)
                        .apply(options)
                        .into(itemDynamicMsgPicIv);


            }
            // The row handler is attached only while a listener exists, and it reports the
            // position captured at this bind.
            if (null != onItemClickListener)
            {
                itemDynamicMsgRl.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onItemClickListener.onDetail(position);
                    }
                });
            }
        }

        @Override
        public int resourceId()
        {
            return R.layout.item_dynamic_message;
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
     * onDetail is the only callback this adapter raises.
     */
    public interface OnItemClickListener
    {
        void onDetail(int position);


    }
}
