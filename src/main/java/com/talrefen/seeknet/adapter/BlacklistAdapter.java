/*
 * Lists blocked users (UserBlackItem) with a circular avatar and nickname, and reports a long
 * press on a row through OnItemClickListener.onRemove with that user's id. The adapter holds the
 * listener. Each Holder fetches it from its adapter during load, so a listener set after rows are
 * bound only reaches rows bound later.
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
import com.talrefen.seeknet.model.UserBlackItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class BlacklistAdapter extends AppRecyclerAdapter {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the UserBlackItem id string rather than a list position.
         */
        void onRemove(String id);
    }


    public BlacklistAdapter(Context context) {
        super(context);
        addItemHolder(UserBlackItem.class, Holder.class);
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<UserBlackItem> {
        @BoundView(R.id.item_black_iv)
        private ImageView itemBlackIv;
        @BoundView(R.id.item_black_name_tv)
        private TextView itemBlackNameTv;
        @BoundView(R.id.item_black_ll)
        private LinearLayout itemBlackLl;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);

        }

        @Override
        public int resourceId() {
            return R.layout.item_black_list;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public void load(int po, final UserBlackItem item) {
            final OnItemClickListener onItemClickListener = ((BlacklistAdapter) adapter).onItemClickListener;

            // The avatar is cropped to a circle, and the default touxiang image is shown when
            // loading fails.
            Glide.with(context).load(item.iconImg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.touxiang)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(itemBlackIv);

            itemBlackNameTv.setText(item.nickName);


            // With no listener at bind time the row gets no long-press handler, and a long press
            // does nothing.
            if (onItemClickListener != null) {
                // Returning false leaves the long press unconsumed, so a normal click handler on
                // the row, if one is set, can still run.
                itemBlackLl.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.onRemove(item.id);
                        return false;
                    }
                });
            }

        }

    }

}
