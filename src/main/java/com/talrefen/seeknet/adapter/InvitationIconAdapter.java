/*
 * Shows invited friends as avatars alone, binding only the iconImg of each InvitationFriendItem
 * into the item_invitation_icon layout. Unlike the friend list adapter, it sets no name or label.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.InvitationFriendItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class InvitationIconAdapter extends AppRecyclerAdapter {
    private Context context;
    public InvitationIconAdapter(Context context) {
        super(context);
        // Registers Holder for InvitationFriendItem, the same item type the friend list adapter
        // uses, so one data list can feed both.
        addItemHolder(InvitationFriendItem.class, Holder.class);
    }
    public static class Holder extends AppRecyclerAdapter.ViewHolder<InvitationFriendItem> {
        @BoundView(R.id.invitation_icon_iv)
        private ImageView invitationIconIv;
        public Holder(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }
        @Override
        public void load(int position, final InvitationFriendItem item) {
            // Circle crop with touxiang as the error image, matching the avatars in the friend
            // list rows.
            Glide.with(context)
                    .load(item.iconImg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.touxiang)
                    .into(invitationIconIv);

        }
        @Override
        public int resourceId() {
            return R.layout.item_invitation_icon;
        }
        @Override
        public boolean reuse() {
            return true;
        }
    }
}
