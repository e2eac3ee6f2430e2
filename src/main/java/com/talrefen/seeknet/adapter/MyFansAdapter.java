/*
 * Binds MyFansItem entries into item_my_fans rows for a follower list, using AppRecyclerAdapter
 * with Holder registered in the constructor. Holder.load fills the avatar, name, age, signature, a
 * gender-styled badge, a grade badge and a follow button. The button is styled by whether the
 * follow is mutual. Two listener callbacks report a follow-button tap and a row tap, each with the
 * bound position.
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
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.MyFansItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class MyFansAdapter extends AppRecyclerAdapter {
    private Context context;

    /**
     * Registers Holder for MyFansItem, so Holder.load binds every MyFansItem added to this
     * adapter.
     */
    public MyFansAdapter(Context context) {
        super(context);
        /**
         * 设置Item类型
         * */
        addItemHolder(MyFansItem.class, Holder.class);
    }

    /**
     * Converts dp to whole pixels, rounded to the nearest value: 2 dp at density 2.75 gives
     * 5.5+0.5 = 6.0, so 6.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Stays null until setOnItemClickListener is called; Holder copies it when each row is bound.
     */
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        // Item点击监听
        void onItemFollow(int position);
        void onItemDetail(int position);
    }

    //添加监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Static nested holder; it reads the adapter's private listener by casting its adapter
     * reference to MyFansAdapter.
     */
    public static class Holder extends AppRecyclerAdapter.ViewHolder<MyFansItem> {

        @BoundView(R.id.item_myFans_iv)
        private ImageView itemMyFansIv;
        @BoundView(R.id.item_myFans_name_tv)
        private TextView itemMyFansNameTv;
        @BoundView(R.id.item_myFans_sex_iv)
        private ImageView itemMyFansSexIv;
        @BoundView(R.id.item_myFans_age_tv)
        private TextView itemMyFansAgeTv;
        @BoundView(R.id.item_myFans_sex_ll)
        private LinearLayout itemMyFansSexLl;
        @BoundView(R.id.item_myFans_signature_tv)
        private TextView itemMyFansSignatureTv;
        @BoundView(R.id.item_myFans_rl)
        private RelativeLayout itemMyFansRl;
        @BoundView(R.id.item_myFans_follow_tv)
        private TextView itemMyFansFollowTv;
        @BoundView(R.id.item_myFans_grade_iv)
        private ImageView itemMyFansGradeIv;
        @BoundView(R.id.item_myFans_grade_tv)
        private TextView itemMyFansGradeTv;
        @BoundView(R.id.item_myFans_grade_ll)
        private LinearLayout itemMyFansGradeLl;

        public Holder(final AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_fans;
        }

        @Override
        public void load(final int position, final MyFansItem item) {
            // Read once per bind and captured by the click handlers, so a listener that is set or
            // replaced later reaches this row only after the row is bound again.
            final OnItemClickListener onItemClickListener = ((MyFansAdapter) adapter).onItemClickListener;
            // The avatar is cropped to a circle, and the touxiang drawable is shown if loading
            // fails.
            Glide.with(context).load(item.iconImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(itemMyFansIv);

            itemMyFansNameTv.setText(item.nickName);
            itemMyFansAgeTv.setText(item.age);
            itemMyFansSignatureTv.setText(item.signature);
            //0是女 1是男
            if (item.gender.equals("0")) {
                // A gender of "0" gets the girl background, pink age text and girl icon. Any other
                // value, not only "1", falls to the else branch. gender must be non-null because
                // equals is called on it.
                itemMyFansSexLl.setBackgroundResource(R.drawable.bg_fans_girl);
                itemMyFansAgeTv.setTextColor(context.getResources().getColor(R.color.pink_f87889));
                itemMyFansSexIv.setImageResource(R.mipmap.gz_girl);
            } else {
                itemMyFansSexLl.setBackgroundResource(R.drawable.bg_fans_boy);
                itemMyFansAgeTv.setTextColor(context.getResources().getColor(R.color.green_1fd7d0));
                itemMyFansSexIv.setImageResource(R.mipmap.gz_boy);
            }

            // A fansType of "0" styles the button as a follow action in the main color, and any
            // other value shows the mutual-follow label in gray. Text, color and background are
            // set in both branches so a reused row never mixes the two styles.
            if (item.fansType.equals("0")) {
                itemMyFansFollowTv.setText("关注");
                itemMyFansFollowTv.setTextColor(context.getResources().getColor(R.color.mainBgColor));
                itemMyFansFollowTv.setBackgroundResource(R.drawable.bg_circle20_maincolor_white);
            } else {
                itemMyFansFollowTv.setText("互相关注");
                itemMyFansFollowTv.setTextColor(context.getResources().getColor(R.color.gray_999));
                itemMyFansFollowTv.setBackgroundResource(R.drawable.bg_circle20_grayf0_white);
            }

            //等级
            if (item.grade > 0) {
                // A grade above 0 shows the badge, while zero or a negative grade hides both the
                // icon and its container. The + "" keeps setText from reading the number as a
                // resource id; for example, grade 3 shows 3.
                itemMyFansGradeIv.setVisibility(View.VISIBLE);
                itemMyFansGradeLl.setVisibility(View.VISIBLE);
                itemMyFansGradeTv.setText(item.grade + "");
            } else {
                itemMyFansGradeIv.setVisibility(View.GONE);
                itemMyFansGradeLl.setVisibility(View.GONE);
            }
            // The follow button and the whole row card report separately, through onItemFollow and
            // onItemDetail, and each passes the bind-time position.
            if (onItemClickListener != null) {
                itemMyFansFollowTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemFollow(position);
                    }
                });

                itemMyFansRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemDetail(position);
                    }
                });
            }

        }
    }


}
