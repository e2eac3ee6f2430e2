/*
 * Shows group members in a recycler list, one row per GroupPersonItem, with a round avatar and a
 * nickname. The constructor registers Holder for that item type. Holder names its row layout
 * through resourceId and fills each row in load.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.GroupPersonItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class GroupMemberAdapter extends AppRecyclerAdapter {

    private Context context;

    public GroupMemberAdapter(Context context) {
        super(context);
        // Ties GroupPersonItem entries to Holder; this adapter registers no holder for any other
        // item class.
        addItemHolder(GroupPersonItem.class, Holder.class);
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<GroupPersonItem> {

        @BoundView(R.id.item_group_member_iv)
        private ImageView itemGroupMemberIv;
        @BoundView(R.id.item_group_member_tv)
        private TextView itemGroupMemberTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public void load(int position, final GroupPersonItem item) {
            // The avatar is cropped to a circle and the touxiang image is shown if loading fails;
            // dontAnimate drops Glide's transition, so the image appears at once.
            Glide.with(context)
                    .load(item.avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.touxiang)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(itemGroupMemberIv);
            itemGroupMemberTv.setText(item.nickname);
        }

        @Override
        public int resourceId() {
            return R.layout.item_group_member;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
