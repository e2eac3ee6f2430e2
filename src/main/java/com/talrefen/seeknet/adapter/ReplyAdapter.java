/*
 * Renders ReplyItem entries in a recycler list through the nested Holder, which fills the avatar,
 * name, time and expandable content text. A click on the content text goes to the
 * OnItemClickListener stored on the adapter, with the item's topPosition and the row position.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.ReplyItem;
import com.talrefen.seeknet.view.ExpandableTextView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class ReplyAdapter extends AppRecyclerAdapter {
    private Context context;
    private OnItemClickListener onItemClickListener;

    public ReplyAdapter(Context context) {
        super(context);
        // Registers Holder for ReplyItem, so each ReplyItem entry is bound by a Holder.
        this.addItemHolder(ReplyItem.class, Holder.class);
    }

    /**
     * Each Holder reads this field at click time, so a listener set after rows are bound still
     * receives clicks; while it is null, clicks are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the item's topPosition first and the row position second.
         */
        void onItemClick(int tPosition, int cPosition);
    }

    public static class Holder extends ViewHolder<ReplyItem> {

        @BoundView(R.id.item_reply_iv)
        private ImageView itemReplyIv;
        @BoundView(R.id.item_reply_name_tv)
        private TextView itemReplyNameTv;
        @BoundView(R.id.item_reply_time_tv)
        private TextView itemReplyTimeTv;
        @BoundView(R.id.item_reply_ll)
        private LinearLayout itemReplyLl;
        @BoundView(R.id.item_reply_content_tv)
        private ExpandableTextView itemReplyContentTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_reply;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public void load(final int position, final ReplyItem item) {
            // 头像
            Glide.with(context).load(item.cimg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.touxiang)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(itemReplyIv);
            // 用户名
            itemReplyNameTv.setText(item.cname);
            // 时间
            itemReplyTimeTv.setText(item.createtime);
            // 回复内容
            itemReplyContentTv.setText(context, item.content);
            // Replaced on every load so the listener always refers to the item and position
            // currently bound to this holder.
            itemReplyContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read through the adapter reference, so this cast requires the holder to
                    // belong to a ReplyAdapter.
                    OnItemClickListener onItemClickListener = ((ReplyAdapter) adapter).onItemClickListener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item.topPosition, position);
                    }
                }
            });
        }
    }
}
