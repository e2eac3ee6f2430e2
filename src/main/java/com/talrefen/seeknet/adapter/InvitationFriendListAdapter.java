/*
 * Lists friends the user has invited, each InvitationFriendItem shown as a round avatar, the
 * friend's nickname and a fixed success label. The constructor registers Holder for that item
 * type. Holder supplies the item_invitation_friend layout and fills each row in load.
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
import com.talrefen.seeknet.model.InvitationFriendItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class InvitationFriendListAdapter extends AppRecyclerAdapter {
    private Context context;
    public InvitationFriendListAdapter(Context context) {
        super(context);
        addItemHolder(InvitationFriendItem.class, Holder.class);
    }
    public static class Holder extends AppRecyclerAdapter.ViewHolder<InvitationFriendItem> {
        @BoundView(R.id.item_invitation_friend_iv)
        private ImageView itemInvitationFriendIv;
        @BoundView(R.id.item_invitation_friend_name_tv)
        private TextView itemInvitationFriendNameTv;
        @BoundView(R.id.item_invitation_friend_info_tv)
        private TextView itemInvitationFriendInfoTv;
        public Holder(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }
        @Override
        public void load(int position, final InvitationFriendItem item) {
            // The avatar from iconImg is circle-cropped, with touxiang as the error image.
            Glide.with(context)
                    .load(item.iconImg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.touxiang)
                    .into(itemInvitationFriendIv);
            // The name comes from nickName, so the capital N differs from the nickname field other
            // items use.
            itemInvitationFriendNameTv.setText(item.nickName);
            // The label 成功邀请 is the same for every row; nothing in the item changes it.
            itemInvitationFriendInfoTv.setText("成功邀请");

        }
        @Override
        public int resourceId() {
            return R.layout.item_invitation_friend;
        }
        @Override
        public boolean reuse() {
            return true;
        }
    }
}
