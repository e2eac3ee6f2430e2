/*
 * Shows up to three picture paths as rounded thumbnails, each with a delete control, and appends
 * an add tile while fewer than three are present. getCount decides how many positions exist, and
 * getView treats every position past the list's end as the add tile. The actions are left to a
 * subclass through onDelete and onSelect.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.view.CornerTransform;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * The list is kept by reference, so the subclass's changes to it are what the next refresh
 * displays.
 */
public abstract class ReleasePicAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public ReleasePicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 positions, so no add tile appears. One or two pictures give size +
        // 1, e.g. 2 gives 3 with position 2 as the add tile. Three or more give 3, so only the
        // first three pictures are shown.
        return list.size() == 0 ? 0 : list.size() < 3 ? list.size() + 1 : 3;
    }

    @Override
    public Object getItem(int position) {
        // Valid only below list.size(); the add tile's position has no list entry and would throw
        // IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each bind builds
        // its own holder and listeners.
        ViewHolder holder = new ViewHolder();

        convertView = LayoutInflater.from(context).inflate(R.layout.item_release, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        holder.item_post_image = (ImageView) convertView.findViewById(R.id.item_up_pic_post_image);
        holder.item_post_delete = (LinearLayout) convertView.findViewById(R.id.item_up_pic_post_delete);
        convertView.setTag(holder);

        // Any position at or past the list's end is the add tile, e.g. position 2 with two
        // pictures; it hides the delete control and calls onSelect when tapped.
        if (list.size() == 0 || list.size() - 1 < position) {
            holder.item_post_image.setImageResource(R.mipmap.tjtp);
            holder.item_post_delete.setVisibility(View.GONE);
            holder.item_post_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelect();
                }
            });
        } else {
            // The corner radius is 10dp converted to pixels for this screen.
            CornerTransform transform = new CornerTransform(context, dip2px(context, 10));
            transform.setExceptCorner(true, true, true, true);
            Glide.with(context)
                    .load(list.get(position))
                    .error(context.getResources().getDrawable(R.mipmap.zwt_d))
                    .placeholder(R.mipmap.zwt_d)
                    .transform()
                    .transform(transform)
                    .into(holder.item_post_image);
            holder.item_post_delete.setVisibility(View.VISIBLE);
            // The listener captures position, so onDelete receives this thumbnail's index in list.
            holder.item_post_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDelete(position);
                }
            });

        }
        return convertView;
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel; e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private class ViewHolder {
        public ImageView item_post_image;
        public LinearLayout item_post_delete;
    }

    public abstract void onDelete(int position);

    public abstract void onClick(int position);

    public abstract void onSelect();

}
