/*
 * Banner page holder that finds the item's ImageView in initView and, for each AlbumItem, loads
 * its iconImg with Glide, showing the same placeholder while loading and on failure.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.AlbumItem;

public class NetworkImageHolderView extends Holder<AlbumItem> {
    private Context context;
    private ImageView imageView;

    public NetworkImageHolderView(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.item_banner_iv);
    }

    @Override
    public void updateUI(AlbumItem data) {
        Glide.with(context).load(data.iconImg).placeholder(R.mipmap.zwt_d).error(R.mipmap.zwt_d).into(imageView);
    }
}
