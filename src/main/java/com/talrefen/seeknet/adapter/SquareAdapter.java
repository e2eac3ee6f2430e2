/*
 * Binds square feed posts to rows: the adapter registers Holder for SquareItem, and each
 * Holder.load fills avatar, name, time, text, grade, like count and media from one item, then
 * wires taps to the adapter's OnItemClickListener. Media is chosen per item: a non-empty video
 * shows a frame thumbnail, otherwise one image shows in a single ImageView and two or more in a
 * grid. The report control opens a popup owned by the adapter and shared by all rows, built once
 * in showMore and toggled on each tap. Holder reads the listener at bind time, so the listener
 * must be set before rows are bound to take effect.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.LoginActivity;
import com.talrefen.seeknet.activity.ReportActivity;
import com.talrefen.seeknet.model.SquareItem;
import com.talrefen.seeknet.util.GlideUtil;
import com.talrefen.seeknet.view.CornerTransform;
import com.talrefen.seeknet.view.ExpandableTextView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

/**
 * Feed adapter for square posts. Each SquareItem row is bound by Holder, and row taps are passed
 * to this adapter's OnItemClickListener.
 */
public class SquareAdapter extends AppRecyclerAdapter {
    public SquareAdapter(Context context) {
        super(context);
        // Registers Holder as the view holder used for SquareItem entries in this adapter.
        addItemHolder(SquareItem.class, Holder.class);
    }

    private Context context;

    /**
     * Set through setOnItemClickListener and read by each Holder when it binds; while it is null,
     * load attaches no click handlers to the row.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each callback receives the adapter position captured when the row was last bound by load.
     */
    public interface OnItemClickListener {
        void onItemImgClick(int position);

        void onItemVideoClick(int position);

        void onItemShare(int position);

        void onItemUserClick(int position);

        void onItemZanClick(int position);

        void onDetail(int position);
    }

    /**
     * Binds one SquareItem into the item_square layout; each annotated field is tied to the view
     * with that id in the layout.
     */
    public static class Holder extends AppRecyclerAdapter.ViewHolder<SquareItem> {
        @BoundView(R.id.item_square_usericon_iv)
        private ImageView itemSquareUserIconIv;
        @BoundView(R.id.item_square_name_tv)
        private TextView itemSquareNameTv;
        @BoundView(R.id.item_square_time_tv)
        private TextView itemSquareTimeTv;
        @BoundView(R.id.item_square_grade_ll)
        private LinearLayout itemSquareGradeLl;
        @BoundView(R.id.item_square_grade_iv)
        private ImageView itemSquareGradeIv;
        @BoundView(R.id.item_square_grade_tv)
        private TextView itemSquareGradeTv;
        @BoundView(R.id.item_square_content_tv)
        private ExpandableTextView itemSquareContentTv;
        @BoundView(R.id.item_square_zan_iv)
        private ImageView itemSquareZanIv;
        @BoundView(R.id.item_square_zan_tv)
        private TextView itemSquareZanTv;
        @BoundView(R.id.item_square_zan_ll)
        private LinearLayout itemSquareZanLl;
        @BoundView(R.id.item_square_comment_tv)
        private TextView itemSquareCommentTv;
        @BoundView(R.id.item_square_comment_ll)
        private LinearLayout itemSquareCommentLl;
        @BoundView(R.id.item_square_share_ll)
        private LinearLayout itemSquareShareLl;
        @BoundView(R.id.item_square_ll)
        private LinearLayout itemSquareLl;
        @BoundView(R.id.item_square_jubao_ll)
        private LinearLayout itemSquareJubaoLl;
        @BoundView(R.id.item_square_iv)
        private ImageView itemSquareIv;
        @BoundView(R.id.item_square_video_iv)
        public ImageView itemSquareVideoIv;
        @BoundView(R.id.item_square_video_rl)
        private RelativeLayout itemSquareVideoRl;
        @BoundView(R.id.item_square_gv)
        private AppAdaptGrid itemSquareGv;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_square;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public void load(final int position, final SquareItem item) {
            // Fetched from the adapter on every bind rather than stored in the holder, so a
            // listener set after the holder was created still applies to later binds.
            final OnItemClickListener onItemClickListener = ((SquareAdapter) adapter).onItemClickListener;

            // The avatar is circle-cropped, and a failed load falls back to the default avatar
            // resource.
            Glide.with(context)
                    .load(item.userIconImg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.touxiang)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(itemSquareUserIconIv);

            itemSquareNameTv.setText(item.userNickName);
            itemSquareTimeTv.setText(item.createTime);
            // content must be non-null, since equals is called on it; an empty string hides the
            // expandable text view, and non-empty text shows it.
            if (item.content.equals("")) {
                itemSquareContentTv.setVisibility(View.GONE);

            } else {
                itemSquareContentTv.setVisibility(View.VISIBLE);
                itemSquareContentTv.setText(context, item.content);

            }


            // The grade badge is shown only for a positive grade; zero or a negative value hides
            // both the icon and its container.
            if (item.grade > 0) {
                itemSquareGradeIv.setVisibility(View.VISIBLE);
                itemSquareGradeLl.setVisibility(View.VISIBLE);
                itemSquareGradeTv.setText(item.grade + "");
            } else {
                itemSquareGradeIv.setVisibility(View.GONE);
                itemSquareGradeLl.setVisibility(View.GONE);
            }

            // Counts above 10000 are shown in units of ten thousand with a w suffix: 12345 gives t
            // = 1.2345, which changeMoneydoubleOne formats; exactly 10000 is still printed as
            // 10000.
            if (item.num > 10000) {
                double t = item.num / 10000.0;
                itemSquareZanTv.setText(BaseApplication.changeMoneydoubleOne(t) + "w");
            } else {
                itemSquareZanTv.setText(item.num + "");
            }

            itemSquareCommentTv.setText(item.cnum);
            // An isGreat of 0 shows zan1 and any other value shows zan; the click handler below
            // switches between these same two states.
            if (item.isGreat == 0) {
                itemSquareZanIv.setImageResource(R.mipmap.zan1);
            } else {
                itemSquareZanIv.setImageResource(R.mipmap.zan);
            }

            // A video takes precedence and hides both image views; without one, the size of list
            // picks no image, the single ImageView, or the grid. video must be non-null because
            // equals is called on it.
            if (item.video.equals("")) {
                itemSquareVideoRl.setVisibility(View.GONE);
                if (item.list.size() > 0) {
                    if (item.list.size() > 1) {
                        itemSquareIv.setVisibility(View.GONE);
                        itemSquareGv.setVisibility(View.VISIBLE);
                        // A new SquareIconAdapter is set on each bind, so the grid shows this
                        // item's images even when the row view is reused for another post.
                        SquareIconAdapter squareIconAdapter = new SquareIconAdapter(context, item.list);
                        itemSquareGv.setAdapter(squareIconAdapter);

                    } else {
                        itemSquareIv.setVisibility(View.VISIBLE);
                        itemSquareGv.setVisibility(View.GONE);
                        new CornerTransform(context, dip2px(context, 5)).setExceptCorner(false, false, false, false);
                        // With exactly one image, its img is loaded into the standalone ImageView
                        // through GlideUtil instead of the grid.
                        GlideUtil.loadPicture(item.list.size() > 0 ? item.list.get(0).img : "", itemSquareIv);
                    }
                } else {
                    itemSquareIv.setVisibility(View.GONE);
                    itemSquareGv.setVisibility(View.GONE);

                }

            } else {
                itemSquareVideoRl.setVisibility(View.VISIBLE);
                itemSquareIv.setVisibility(View.GONE);
                itemSquareGv.setVisibility(View.GONE);
                // Glide decodes the frame at 1,000,000 microseconds, one second into the video,
                // and center-crops it as the thumbnail.
                Glide.with(context)
                        .load(item.video)
                        .apply(new RequestOptions()
                                .frame(1000000)
                                .centerCrop())
                        .into(itemSquareVideoIv);

            }

            // The report control appears only on posts whose userId differs from the stored user
            // id and whose status is not 1; userId must be non-null.
            if (!item.userId.equals(BaseApplication.BasePreferences.readUID()) && item.status != 1) {
                itemSquareJubaoLl.setVisibility(View.VISIBLE);
            } else {
                itemSquareJubaoLl.setVisibility(View.GONE);
            }
            // Every click handler, including the report one that does not use the listener, is
            // attached only when a listener exists.
            if (onItemClickListener != null) {
                itemSquareZanLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is told first, then the row updates item and view locally
                        // without waiting: isGreat flips between 0 and 1, the icon swaps, num
                        // moves by one, and the count is redrawn with the same ten-thousand
                        // formatting as load. Because the item itself is changed, a later rebind
                        // shows the same state.
                        onItemClickListener.onItemZanClick(position);
                        if (item.isGreat == 0) {
                            item.isGreat = 1;
                            itemSquareZanIv.setImageResource(R.mipmap.zan);
                            item.num--;
                        } else {
                            item.isGreat = 0;
                            itemSquareZanIv.setImageResource(R.mipmap.zan1);
                            item.num++;

                        }
                        if (item.num > 10000) {
                            double t = item.num / 10000.0;
                            itemSquareZanTv.setText(BaseApplication.changeMoneydoubleOne(t) + "w");
                        } else {
                            itemSquareZanTv.setText(item.num + "");
                        }

                        itemSquareCommentTv.setText(item.cnum);
                    }
                });
                itemSquareIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemImgClick(position);

                    }
                });
                itemSquareVideoIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemVideoClick(position);
                    }
                });
                itemSquareUserIconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Avatar, content, card body and comment taps reach the listener only when
                        // status is 0; image, video and share taps are not gated on status.
                        if (item.status == 0) {
                            onItemClickListener.onItemUserClick(position);

                        }
                    }
                });
                // Opens the adapter's shared popup anchored on this row's report container,
                // passing this row's report flag and post id.
                itemSquareJubaoLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SquareAdapter) adapter).showMore(context, itemSquareJubaoLl, item.isReport, item.id);
                    }
                });
                itemSquareContentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.status == 0) {

                            onItemClickListener.onDetail(position);
                        }
                    }
                });
                itemSquareLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.status == 0) {

                            onItemClickListener.onDetail(position);
                        }
                    }
                });
                itemSquareCommentLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.status == 0) {

                            onItemClickListener.onDetail(position);
                        }
                    }
                });
                itemSquareShareLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemShare(position);

                    }
                });
            }
        }
    }

    private Bitmap checkBitmap(Bitmap bitmp) {
        if (bitmp != null) {
            Bitmap bitmap = bitmp;

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.e("TAG", "width = " + width + " height = " + height);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * A single popup is shared by all rows of this adapter. It is created on the first showMore
     * call and reused afterwards.
     */
    private PopupWindow mMorePopupWindow;
    /**
     * Natural size of the popup content, measured once when the popup is created.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;

    /**
     * 显示更多Pop
     */
    private void showMore(final Context context, View view, final int isReport, final String id) {
        // The popup is built only on first use; later calls reuse it, so its layout is inflated,
        // scaled and measured once per adapter.
        if (mMorePopupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popwindowLayout = layoutInflater.inflate(
                    R.layout.square_layout_more, null, false);
            // Applies ScaleScreenHelperFactory's screen scaling to the inflated layout before it
            // is measured.
            ScaleScreenHelperFactory.getInstance().loadViewGroup(
                    (ViewGroup) popwindowLayout);
            mMorePopupWindow = new PopupWindow(popwindowLayout,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside-touchable lets a touch outside the popup
            // dismiss it.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // A spec value of 0 is MeasureSpec UNSPECIFIED with size 0, so the measured size is
            // the content's own wrap size.
            popwindowLayout.measure(0, 0);
            mShowMorePopupWindowWidth = popwindowLayout.getMeasuredWidth();
            mShowMorePopupWindowHeight = popwindowLayout.getMeasuredHeight();
        }
            // The report handler is replaced on every call so it captures the isReport and id of
            // the row that opened the popup, not those of the row that first created it.
            TextView jubaoTv = (TextView) mMorePopupWindow.getContentView()
                    .findViewById(R.id.jubao_tv);

            jubaoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored user id is treated as not logged in and sends the user to
                    // LoginActivity instead of reporting.
                    if (BaseApplication.BasePreferences.readUID().equals("")) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {

                        // An isReport of 0 shows the already-reported toast; any other value opens
                        // ReportActivity with the post id under the id extra.
                        if (isReport == 0) {
                            UtilToast.show("您已举报过了，请勿重复举报");
                        } else {
                            context.startActivity(new Intent(context, ReportActivity.class).putExtra("id", id));

                        }
                    }


                    // The popup closes after any of the three outcomes above.
                    if (mMorePopupWindow.isShowing()) {
                        mMorePopupWindow.dismiss();
                    }
                }
            });
        // Tapping the anchor while the popup is open closes it; otherwise it drops down below the
        // anchor, offset 12 pixels downward.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            mMorePopupWindow.showAsDropDown(view, 0, 12);
        }
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before truncation to round: 5 dp
     * at density 2.75 gives 13.75 + 0.5 = 14.25, so 14 px. The rounding holds only for
     * non-negative results.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
