/*
 * Builds one profile card for the home screen from a HomeItem: a cover photo, name,
 * gender-coloured age, VIP level, constellation, city, real-name status and a two-tone
 * declaration. getView inflates the card layout, scales it with the screen helper and fills each
 * view from the item. It also wires a tap that opens DetailActivity for that person. The item and
 * context are fixed at construction, so each profile gets its own card object.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.DetailActivity;
import com.talrefen.seeknet.model.BaseCardItem;
import com.talrefen.seeknet.model.HomeItem;
import com.talrefen.seeknet.view.CornerTransform;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class ImageCardItem extends BaseCardItem {

    private static final String TAG = "ImageCardItem";
    private Context context;
    private HomeItem item;

    /**
     * VIP badge icons indexed by grade minus one, eleven entries from lv1 to lv11; grade 3 picks
     * lv3.
     */
    private int[] imgIcon = {R.mipmap.lv1, R.mipmap.lv2, R.mipmap.lv3, R.mipmap.lv4, R.mipmap.lv5, R.mipmap.lv6, R.mipmap.lv7,
                             R.mipmap.lv8, R.mipmap.lv9, R.mipmap.lv10, R.mipmap.lv11};

    public ImageCardItem(Context context, HomeItem item) {
        super(context);
        this.context = context;
        this.item = item;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // A fresh layout is inflated and run through the screen scaling helper on every call.
        View convertViewReal = View.inflate(mContext, R.layout.item_home_card, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertViewReal);
        RelativeLayout itemHomeCardRl = convertViewReal.findViewById(R.id.item_home_card_rl);
        LinearLayout itemHomeNumLl = convertViewReal.findViewById(R.id.item_home_num_ll);
        TextView itemHomeNumTv = convertViewReal.findViewById(R.id.item_home_num_tv);
        ImageView imgView = (ImageView) convertViewReal.findViewById(R.id.image);
        TextView nameTextView = (TextView) convertViewReal.findViewById(R.id.item_home_name_tv);
        ScaleScreenHelperFactory.getInstance().loadViewMaxWidth(nameTextView, 460);
        ImageView itemHomeSexIv = convertViewReal.findViewById(R.id.item_home_sex_iv);
        TextView itemHomeAgeDianTv = convertViewReal.findViewById(R.id.item_home_ageDian_tv);
        TextView itemHomeAgeTv = convertViewReal.findViewById(R.id.item_home_age_tv);
        TextView itemHomeRealNameTv = convertViewReal.findViewById(R.id.item_home_realName_tv);
        LinearLayout itemHomeLevelLl = convertViewReal.findViewById(R.id.item_home_level_ll);
        ImageView itemHomeLevelIv = convertViewReal.findViewById(R.id.item_home_level_iv);
        TextView itemHomeLevelTv = convertViewReal.findViewById(R.id.item_home_level_tv);
        TextView itemHomeConstellationTv = convertViewReal.findViewById(R.id.item_home_constellation_tv);
        TextView itemHomeCityTv = convertViewReal.findViewById(R.id.item_home_city_tv);
        TextView itemHomeDeclarationTv = convertViewReal.findViewById(R.id.item_home_declaration_tv);
        ImageView leftImageView = (ImageView) convertViewReal.findViewById(R.id.left);
        ImageView rightImageView = (ImageView) convertViewReal.findViewById(R.id.right);
        // The left and right image views are kept in a ViewHolder set as the root's tag, so code
        // holding the returned view can reach them without another lookup.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.left = leftImageView;
        viewHolder.right = rightImageView;
        convertViewReal.setTag(viewHolder);
        // With a null item, every field keeps its layout default.
        if (item != null) {
            String img;
            // A non-empty photo list supplies the cover from its first entry and shows its size as
            // a count, so three photos show "3". An empty list falls back to iconImg and hides the
            // count.
            if (item.list.size() > 0) {
                img = item.list.get(0);
                itemHomeNumLl.setVisibility(View.VISIBLE);
                itemHomeNumTv.setText(item.list.size() + "");
            } else {
                img = item.iconImg;
                itemHomeNumLl.setVisibility(View.GONE);
            }
            if (imgView != null) {
                // The corner radius is 10dp converted to pixels by dip2px. The placeholder and
                // error image are both zwt_yj, so a slow load and a failed load show the same
                // picture.
                CornerTransform transformation = new CornerTransform(context, ImageCardItem.dip2px(context, 10));
                transformation.setExceptCorner(false, false, true, true);
                Glide.with(context)
                        .load(img)
                        .skipMemoryCache(false)
                        .placeholder(R.mipmap.zwt_yj)
                        .error(R.mipmap.zwt_yj)
                        .transform(transformation)
                        .dontAnimate()
                        .into(imgView);
            }
            nameTextView.setText(item.nickname);
            // Gender 0 gets the sex_g icon and pink age text; every other value gets sex_b and
            // green.
            if (item.gender == 0) {
                itemHomeSexIv.setImageResource(R.mipmap.sex_g);
                itemHomeAgeDianTv.setTextColor(context.getResources().getColor(R.color.pink_F70BA6));
                itemHomeAgeTv.setTextColor(context.getResources().getColor(R.color.pink_F70BA6));
            } else {
                itemHomeSexIv.setImageResource(R.mipmap.sex_b);
                itemHomeAgeDianTv.setTextColor(context.getResources().getColor(R.color.green_1fd7d0));
                itemHomeAgeTv.setTextColor(context.getResources().getColor(R.color.green_1fd7d0));
            }
            // A grade above zero shows the badge with icon imgIcon[grade - 1] and text such as
            // "vip 3"; zero or below hides the whole badge row.
            if (item.grade > 0) {
                itemHomeLevelLl.setVisibility(View.VISIBLE);
                itemHomeLevelIv.setImageResource(imgIcon[item.grade - 1]);
                itemHomeLevelTv.setText("vip " + item.grade);
            } else {
                itemHomeLevelLl.setVisibility(View.GONE);
            }
            itemHomeAgeTv.setText(item.age + "岁");
            itemHomeConstellationTv.setText(item.constellation);
            // The five-character prefix 交友宣言： is coloured #666666 and the rest, the user's info,
            // #999999. The offset 5 in both setSpan calls matches the prefix length, so changing
            // the prefix text means changing those offsets too.
            String declaration = "交友宣言：" + item.info;
            SpannableString spannableString = new SpannableString(declaration);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#666666"));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#999999"));
            spannableString.setSpan(colorSpan1, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan2, 5, declaration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemHomeDeclarationTv.setText(spannableString);
            // numberStatus 0 is the only value shown as verified.
            if (item.numberStatus == 0) {
                // 已认证
                itemHomeRealNameTv.setText("已实名");
            } else {
                // 未认证
                itemHomeRealNameTv.setText("未实名");
            }
            itemHomeCityTv.setText(item.address);
        }
        itemHomeCardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen is opened with type 1 and the item's id as extras.
                context.startActivity(new Intent(context, DetailActivity.class)
                        .putExtra("type", 1)
                        .putExtra("id", item.id)
                );
            }
        });
        return convertViewReal;
    }

    public static class ViewHolder {
        public ImageView left;
        public ImageView right;
    }

    /**
     * Converts dp to pixels by rounding to the nearest pixel: at density 2.75, 10dp gives 27.5 +
     * 0.5 = 28.0, cast to 28, where plain truncation would give 27.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
