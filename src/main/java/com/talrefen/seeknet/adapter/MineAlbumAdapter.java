/*
 * Shows album photos as rounded thumbnails, one AlbumItem per cell. Taps on non-empty cells are
 * reported through the adapter's OnItemClickListener with the item's own indexPo. The constructor
 * registers Holder, and each bind loads the image and sets a fresh click listener.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.AlbumItem;
import com.talrefen.seeknet.view.GlideRoundTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class MineAlbumAdapter extends AppRecyclerAdapter {

    private OnItemClickListener onItemClickListener;
    private Context context;

    public MineAlbumAdapter(Context context) {
        super(context);
        addItemHolder(AlbumItem.class, Holder.class);
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<AlbumItem> {

        @BoundView(R.id.item_mine_album_iv)
        public ImageView itemMineAlbumIv;


        public Holder(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);

        }

        @Override
        public void load(int position, final AlbumItem item) {
            // GlideRoundTransform receives 5 as its rounding argument; no placeholder or error
            // image is set here.
            RequestOptions cropOptions = new RequestOptions().transform(new GlideRoundTransform(context, 5));
            Glide.with(context)
                    .load(item.iconImg)
                    .apply(cropOptions)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(itemMineAlbumIv);
            itemMineAlbumIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cells whose iconImg is an empty string ignore taps. Other cells pass indexPo
                    // rather than the adapter position, so callers receive the index the item
                    // carries.
                    if (!item.iconImg.equals("")) {
                        ((MineAlbumAdapter) adapter).onItemClickListener.onItem(item.indexPo);
                    }
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_mine_album;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }

    /**
     * Called with the tapped item's indexPo.
     */
    public interface OnItemClickListener {
        void onItem(int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
