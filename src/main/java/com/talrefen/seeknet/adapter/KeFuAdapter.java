/*
 * Renders KeFuItem messages in a recycler list, each drawn on the left or right side of a shared
 * item_kefu row. A left-side item is either a plain text bubble or a nested list of questions.
 * Taps on a question are passed out through the adapter's OnItemClickListener. Holder reaches that
 * listener through the owning adapter at tap time, so it may be set before or after rows are
 * bound.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.KeFuItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.view.AppAdaptList;

public class KeFuAdapter extends AppRecyclerAdapter {

    private OnItemClickListener onItemClickListener;
    private Context context;

    public KeFuAdapter(Context context) {
        super(context);
        addItemHolder(KeFuItem.class, Holder.class);
    }


    public static class Holder extends AppRecyclerAdapter.ViewHolder<KeFuItem> {
        @BoundView(R.id.item_kefu_left_rl)
        private RelativeLayout itemKefuLeftRl;
        @BoundView(R.id.item_kefu_left_iv)
        private ImageView itemKefuLeftIv;
        @BoundView(R.id.item_kefu_left_tv)
        private TextView itemKefuLeftTv;
        @BoundView(R.id.item_kefu_left_lv)
        private AppAdaptList itemKefuLeftLv;
        @BoundView(R.id.item_kefu_right_rl)
        private RelativeLayout itemKefuRightRl;
        @BoundView(R.id.item_kefu_right_iv)
        private ImageView itemKefuRightIv;
        @BoundView(R.id.item_kefu_right_tv)
        private TextView itemKefuRightTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);

        }

        @Override
        public void load(int position, final KeFuItem item) {
            // The cast relies on this holder serving only KeFuAdapter, which is where the
            // constructor registers it.
            final KeFuAdapter owner = (KeFuAdapter) adapter;
            // direction 0 puts the message on the left; any other value puts it on the right. Each
            // branch sets the visibility of the sections it uses, so a reused row does not keep
            // the previous item's layout.
            if (item.direction == 0) {
                itemKefuLeftRl.setVisibility(View.VISIBLE);
                itemKefuRightRl.setVisibility(View.GONE);
                // status 0 shows content as text beside the left icon. Any other status hides both
                // and lists item.list through a new KeFuQuestionAdapter built on each bind.
                if (item.status == 0) {
                    itemKefuLeftTv.setVisibility(View.VISIBLE);
                    itemKefuLeftLv.setVisibility(View.GONE);
                    itemKefuLeftIv.setVisibility(View.VISIBLE);
                    itemKefuLeftTv.setText(item.content);
                } else {
                    itemKefuLeftTv.setVisibility(View.GONE);
                    itemKefuLeftLv.setVisibility(View.VISIBLE);
                    itemKefuLeftIv.setVisibility(View.GONE);
                    KeFuQuestionAdapter questionAdapter = new KeFuQuestionAdapter(context, item.list);
                    itemKefuLeftLv.setAdapter(questionAdapter);
                    // The position passed on is the row inside this item's question list, not the
                    // message's position in the outer list. A null listener just drops the tap.
                    itemKefuLeftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (owner.onItemClickListener != null) {
                                owner.onItemClickListener.onItemClick(i);
                            }
                        }
                    });
                }
            } else {
                itemKefuLeftRl.setVisibility(View.GONE);
                itemKefuRightRl.setVisibility(View.VISIBLE);
                // The right-side avatar comes from item.img, circle-cropped, with touxiang on
                // error.
                Glide.with(context)
                        .load(item.img)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .error(R.mipmap.touxiang)
                        .into(itemKefuRightIv);
                itemKefuRightTv.setText(item.content);
            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_kefu;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }

    /**
     * Receives the index of a tapped question within its own message's list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces this adapter's listener. Passing null stops taps from being forwarded.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
