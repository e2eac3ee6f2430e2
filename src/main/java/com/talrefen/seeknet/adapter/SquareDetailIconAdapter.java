/*
 * Supplies the images of a square post detail to an AdapterView, one center-cropped, rounded
 * thumbnail per Icon, recycling row views through a ViewHolder kept in the view's tag. Tapping a
 * thumbnail publishes a copy of the whole list in BaseApplication.list and opens BigIconActivity
 * with only the tapped position in the intent, so the viewer depends on that shared field being
 * set first.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.BigIconActivity;
import com.talrefen.seeknet.model.Icon;
import com.talrefen.seeknet.view.GlideRoundTransform;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class SquareDetailIconAdapter extends BaseAdapter {


    private ArrayList<Icon> list;
    private Context context;

    public SquareDetailIconAdapter(Context context, ArrayList<Icon> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }


    /**
     * Same dp-to-pixel rounding as in SquareAdapter: dp times density plus 0.5, then truncated.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available: inflate, scale, and store a new
        // holder as the tag; otherwise reuse the holder already in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_detail_icon, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.itemSquareDetailIconIv = (ImageView) convertView.findViewById(R.id.item_square_detail_icon_iv);
            viewHolder.itemSquareDetailIconLl = (LinearLayout) convertView.findViewById(R.id.item_square_detail_icon_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // CenterCrop runs before GlideRoundTransform so the radius-5 corners are rounded on the
        // cropped image; the same resource is shown while loading and on failure.
        Glide.with(context)
                .load(list.get(position).img)
                .dontAnimate()
                .placeholder(R.mipmap.zwt_yj)
                .error(R.mipmap.zwt_yj)
                .transform(new CenterCrop(), new GlideRoundTransform(context, 5))
                .into(viewHolder.itemSquareDetailIconIv);

        // The listener is reattached on every call because a recycled view would otherwise keep
        // the position of the row it showed last.
        viewHolder.itemSquareDetailIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArrayList.clone is shallow: the viewer gets its own list object but shares the
                // Icon instances, so later adds or removes on this adapter's list do not change
                // what it sees.
                BaseApplication.list = (ArrayList<Icon>) SquareDetailIconAdapter.this.list.clone();
                context.startActivity(new Intent(context, BigIconActivity.class).putExtra("position", position));

            }
        });

        return convertView;
    }

    private class ViewHolder {
        private ImageView itemSquareDetailIconIv;
        private LinearLayout itemSquareDetailIconLl;
    }

}
