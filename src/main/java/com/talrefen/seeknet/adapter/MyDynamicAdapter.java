/*
 * Binds SquareItem entries into item_my_dynamic rows through AppRecyclerAdapter, which takes its
 * holder type from the addItemHolder call in the constructor. Holder.load fills the avatar, name,
 * time, text, like count, comment count and one media area per item. The media area is either a
 * video thumbnail, an image grid, a single image or nothing. User actions are passed to the single
 * OnItemClickListener stored on the adapter. Holder reaches that listener by casting its adapter
 * reference.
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
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.SquareItem;
import com.talrefen.seeknet.util.GlideUtil;
import com.talrefen.seeknet.view.CornerTransform;
import com.talrefen.seeknet.view.ExpandableTextView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.view.AppAdaptGrid;

/**
 * Description: 我的动态
 */


public class MyDynamicAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * Registers Holder for SquareItem, so every SquareItem added to this adapter is bound by
     * Holder.load.
     */
    public MyDynamicAdapter(Context context) {
        super(context);
        /**
         * 设置Item类型
         * */
        addItemHolder(SquareItem.class, Holder.class);
    }

    /**
     * Converts dp to whole pixels, rounded to the nearest value: 5 dp at density 3.0 gives 5*3+0.5
     * = 15.5, which truncates to 15; at density 1.5 it gives 8.0, so 8.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Stays null until setOnItemClickListener is called; Holder reads it through the adapter,
     * either when binding or when a click happens.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Each callback receives the position that was passed to Holder.load at bind time, not a
     * position looked up when the click happens.
     */
    public interface OnItemClickListener {
        // Item点击监听
        void onDetail(int position);

        void onItemDelete(int position);

        void onItemVideo(int position);

        void onItemImgClick(int position);

        void onItemZanClick(int position);

        void onItemShare(int position);
    }

    //添加监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Static nested holder. It has no outer instance, so it reaches the listener by casting its
     * adapter reference to MyDynamicAdapter. Nesting is what lets it read the private field.
     */
    public static class Holder extends AppRecyclerAdapter.ViewHolder<SquareItem> {

        @BoundView(R.id.item_my_dynamic_icon_iv)
        private ImageView itemMyDynamicIconIv;
        @BoundView(R.id.item_my_dynamic_name_tv)
        private TextView itemMyDynamicNameTv;
        @BoundView(R.id.item_my_dynamic_content_tv)
        private ExpandableTextView itemMyDynamicContentTv;
        @BoundView(R.id.item_my_dynamic_iv)
        private ImageView itemMyDynamicIv;
        @BoundView(R.id.item_my_dynamic_gv)
        private AppAdaptGrid itemMyDynamicGv;
        @BoundView(R.id.item_my_dynamic_delete_ll)
        private LinearLayout itemMyDynamicDeleteLl;
        @BoundView(R.id.item_my_dynamic_ll)
        private LinearLayout itemMyDynamicLl;
        @BoundView(R.id.item_my_dynamic_video_iv)
        public ImageView itemMyDynamicVideoIv;
        @BoundView(R.id.item_my_dynamic_time_tv)
        private TextView itemMyDynamicTimeTv;
        @BoundView(R.id.item_my_dynamic_zan_tv)
        private TextView itemMyDynamicZanTv;
        @BoundView(R.id.item_my_dynamic_zan_iv)
        private ImageView itemMyDynamicZanIv;
        @BoundView(R.id.item_my_dynamic_zan_ll)
        private LinearLayout itemMyDynamicZanLl;
        @BoundView(R.id.item_my_dynamic_comment_tv)
        private TextView itemMyDynamicCommentTv;
        @BoundView(R.id.item_my_dynamic_comment_ll)
        private LinearLayout itemMyDynamicCommentLl;
        @BoundView(R.id.item_my_dynamic_share_ll)
        private LinearLayout itemMyDynamicShareLl;
        @BoundView(R.id.item_my_dynamic_video_rl)
        private RelativeLayout itemMyDynamicVideoRl;

        public Holder(final AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_dynamic;
        }

        @Override
        public void load(final int position, SquareItem item) {
            //用户头像
            Glide.with(context).load(item.userIconImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(itemMyDynamicIconIv);
            //用户昵称
            itemMyDynamicNameTv.setText(item.userNickName);
            itemMyDynamicTimeTv.setText(item.createTime);
            // An empty content string hides the text block. content must be non-null because
            // equals is called on it. Both branches set the visibility, because a reused row view
            // may still carry the previous item's state.
            if (item.content.equals("")) {
                itemMyDynamicContentTv.setVisibility(View.GONE);
            } else {
                itemMyDynamicContentTv.setVisibility(View.VISIBLE);
                //动态文字内容
                itemMyDynamicContentTv.setText(context, item.content);
            }

            // Counts above 10000 are shown in units of ten thousand with a w suffix. For example,
            // 25000 becomes 2.5, which is formatted by BaseApplication.changeMoneydoubleOne. A
            // count of exactly 10000 still shows 10000.
            if (item.num > 10000) {
                double n = (double) item.num / 10000;
                itemMyDynamicZanTv.setText(BaseApplication.changeMoneydoubleOne(n) + "w");
            } else {
                itemMyDynamicZanTv.setText("" + item.num);
            }

            itemMyDynamicCommentTv.setText(item.cnum);
            // An isGreat value of 0 selects the zan1 icon, and any other value selects zan.
            if (item.isGreat == 0) {
                itemMyDynamicZanIv.setImageResource(R.mipmap.zan1);
            } else {
                itemMyDynamicZanIv.setImageResource(R.mipmap.zan);
            }

            // A non-empty video string shows only the video thumbnail. Otherwise, two or more
            // images use the grid, exactly one uses the single image view, and zero hides both.
            // Each branch sets the visibility of every media view, so a reused row drops the
            // previous item's layout. video must be non-null.
            if (item.video.equals("")) {
                itemMyDynamicVideoRl.setVisibility(View.GONE);

                if (item.list.size() > 0) {
                    if (item.list.size() > 1) {
                        itemMyDynamicIv.setVisibility(View.GONE);
                        itemMyDynamicGv.setVisibility(View.VISIBLE);
                        //        动态图片适配器
                        SquareIconAdapter squareIconAdapter = new SquareIconAdapter(context, item.list);
                        itemMyDynamicGv.setAdapter(squareIconAdapter);
                    } else {
                        itemMyDynamicIv.setVisibility(View.VISIBLE);
                        itemMyDynamicGv.setVisibility(View.GONE);
                        //设置圆角角度
                        CornerTransform transformation = new CornerTransform(context, dip2px(context, 5));
                        transformation.setExceptCorner(false, false, false, false);
                        String img = "";
                        if (item.list.size() > 0) {
                            img = item.list.get(0).img;
                        }
                        // Loads the first image's address into the single image view through
                        // GlideUtil.
                        GlideUtil.loadPicture(img, itemMyDynamicIv);
                    }
                } else {
                    itemMyDynamicIv.setVisibility(View.GONE);
                    itemMyDynamicGv.setVisibility(View.GONE);
                }

            } else {
                itemMyDynamicVideoRl.setVisibility(View.VISIBLE);
                itemMyDynamicIv.setVisibility(View.GONE);
                itemMyDynamicGv.setVisibility(View.GONE);
                // Glide's frame takes a time in microseconds, so 1000000 selects the frame at one
                // second into the video; that frame is center-cropped and used as the thumbnail.
                RequestOptions requestOptions = new RequestOptions().frame(1000000).centerCrop();
                Glide.with(context).load(item.video).apply(requestOptions).into(itemMyDynamicVideoIv);
            }

            // The delete handler is attached on every bind and checks for a listener only when
            // clicked, so it works even if the listener is set after this row was bound. It
            // reports the position captured when load ran.
            itemMyDynamicDeleteLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MyDynamicAdapter) adapter).onItemClickListener != null) {
                        ((MyDynamicAdapter) adapter).onItemClickListener.onItemDelete(position);
                    }
                }
            });

            // The remaining handlers are attached only if a listener exists at bind time. When
            // clicked, they call this adapter's listener that is current at that moment.
            if (((MyDynamicAdapter) adapter).onItemClickListener != null) {

                itemMyDynamicLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyDynamicAdapter) adapter).onItemClickListener.onDetail(position);
                    }
                });

                // Tapping the video thumbnail reports onItemVideo, which is separate from the
                // row's detail action.
                itemMyDynamicVideoIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyDynamicAdapter) adapter).onItemClickListener.onItemVideo(position);
                    }
                });

                itemMyDynamicZanLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyDynamicAdapter) adapter).onItemClickListener.onItemZanClick(position);
                    }
                });

                itemMyDynamicIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyDynamicAdapter) adapter).onItemClickListener.onItemImgClick(position);
                    }
                });

                // The comment area reports the same onDetail callback as a tap on the row body.
                itemMyDynamicCommentLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyDynamicAdapter) adapter).onItemClickListener.onDetail(position);
                    }
                });

                // Share is the last action wired up; onItemImgClick fires only for the
                // single-image view, and the grid does not trigger it.
                itemMyDynamicShareLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyDynamicAdapter) adapter).onItemClickListener.onItemShare(position);
                    }
                });

            }

        }
    }


}
