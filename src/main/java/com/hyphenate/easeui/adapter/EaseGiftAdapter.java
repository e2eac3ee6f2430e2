/*
 * Renders each EaseGift as a row with its image, name and price, and gives the row a gray rounded
 * background only when the gift's chooice value is "1".
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseGift;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class EaseGiftAdapter extends ArrayAdapter<EaseGift> {

    public EaseGiftAdapter(Context context, int textViewResourceId, List<EaseGift> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row's XML layout params,
            // and scaling runs only here, so a recycled row is never scaled twice.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_gift, parent, false);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        }
        EaseGift gift = getItem(position);
        Glide.with(getContext()).load(gift.getImg()).into((ImageView) convertView.findViewById(R.id.item_gift_iv));
        ((TextView) convertView.findViewById(R.id.item_gift_name_tv)).setText(gift.getName());
        ((TextView) convertView.findViewById(R.id.item_gift_price_tv)).setText(gift.getPrice() + "图币");
        // Resource 0 removes the background, which a recycled row may still carry from a gift that
        // was selected earlier.
        convertView.setBackgroundResource("1".equals(gift.getChooice()) ? R.drawable.bg_circle5_grayeb : 0);
        return convertView;
    }
}
