/*
 * Binds AlbumItem entries into a recycler list, where an entry with an empty iconImg is the "add
 * picture" tile and any other entry shows a rounded remote image with an overlay icon. The adapter
 * registers one Holder type for AlbumItem and keeps an optional listener. Each Holder reads that
 * listener during load and sends taps to onDelete, onItem or onAddItem, using the item's indexPo
 * rather than the bind position.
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

public class AlbumAdapter extends AppRecyclerAdapter {

    private Context context;
    /**
     * Read by each Holder at bind time, so a listener set after rows are bound only reaches rows
     * bound later; while it is null no click handlers are attached.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks receive item.indexPo, the index carried by the item, not the adapter position.
     */
    public interface OnItemClickListener {
        void onDelete(int po);
        void onAddItem();

        void onItem(int po);
    }


    public AlbumAdapter(Context context) {
        super(context);

        addItemHolder(AlbumItem.class, Holder.class);
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<AlbumItem> {
        @BoundView(R.id.item_album_iv)
        public ImageView itemAlbumIv;
        @BoundView(R.id.item_album_type_iv)
        private ImageView itemAlbumTypeIv;



        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);

        }

        @Override
        public int resourceId() {
            return R.layout.item_album;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public void load(int po, final AlbumItem item) {
            final OnItemClickListener onItemClickListener = ((AlbumAdapter) adapter).onItemClickListener;

            // An empty iconImg marks the placeholder slot: the overlay icon is hidden and the
            // local add image is shown, with nothing loaded.
            if (item.iconImg.equals("")) {
                itemAlbumTypeIv.setVisibility(View.INVISIBLE);
                itemAlbumIv.setImageResource(R.mipmap.album_tjtp);
            } else {
                itemAlbumTypeIv.setVisibility(View.VISIBLE);

                // Corners are rounded through GlideRoundTransform with radius argument 5 before
                // the image lands in itemAlbumIv.
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new GlideRoundTransform(context, 5));

                Glide.with(context).load(item.iconImg)
                        .apply(requestOptions)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .into(itemAlbumIv);

            }

            if (onItemClickListener != null) {
                // The overlay icon is visible only for non-empty items, so onDelete can only be
                // triggered from a real picture.
                itemAlbumTypeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onDelete(item.indexPo);
                    }
                });

                itemAlbumIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The iconImg test is repeated at click time, so the same image view sends
                        // the add tile to onAddItem and a picture to onItem.
                        if (!item.iconImg.equals("")){
                            onItemClickListener.onItem(item.indexPo);
                        }else {
                            onItemClickListener.onAddItem();

                        }

                    }
                });
            }


        }
    }


    /**
     * Converts dp to pixels with the display density, adding 0.5 before truncation to round; e.g.
     * 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, so 14.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
