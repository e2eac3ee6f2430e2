/*
 * Feeds a picture grid of up to three image paths from a list owned by the caller, adding an "add"
 * tile while fewer than three are present. The class is abstract: the caller supplies onSelect for
 * the add tile and onDelete for the delete button, and changes the list itself. Pictures load
 * through Glide with rounded corners and a placeholder image.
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

public abstract class ComplainPicAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;


    public ComplainPicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;

    }

    // One extra slot for the "add" button, capped at 3 cells in total
    @Override
    public int getCount() {
        // Worked values: an empty list gives 1 (add tile only); 2 paths give 3 (two pictures plus
        // add); 3 or 5 paths give 3, with no add tile and only the first three pictures shown.
        int count = 1;
        if (list.size() != 0) {
            count = list.size();

            if (list.size() < 3) {
                count++;
            } else {
                count = 3;
            }
        }

        return count;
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
        // Each call inflates item_release again and scales it through ScaleScreenHelperFactory
        // before it looks up the image and delete views.
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        convertView = inflater.inflate(R.layout.item_release, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        holder.item_post_image = (ImageView) convertView.findViewById(R.id.item_up_pic_post_image);
        holder.item_post_delete = (LinearLayout) convertView.findViewById(R.id.item_up_pic_post_delete);
        convertView.setTag(holder);

        // Positions at or past list.size() are the add tile. With 2 paths, position 2 gives 1 < 2,
        // so it shows add_pic with the delete button hidden, and a tap calls onSelect.
        if (list.size() == 0 || list.size() - 1 < position) {
            holder.item_post_image.setImageResource(R.mipmap.add_pic);
            holder.item_post_delete.setVisibility(View.GONE);
            holder.item_post_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect();
                }
            });
        } else {
            // The corner radius is 10 dp converted to pixels, e.g. 10 × 3.0 + 0.5 = 30.5, so 30 px
            // at density 3.0.
            CornerTransform transformation = new CornerTransform(context, dip2px(context, 10f));
            //设置指定的哪角不进行圆角处理,默认全部圆角
            transformation.setExceptCorner(true, true, true, true);

            //                利用Glide框架加载图片
            Glide.with(context)
                    .load(list.get(position))           //加载图片
                    .error(context.getResources().getDrawable(R.mipmap.zwt_d))      //加载错误图片
                    .placeholder(R.mipmap.zwt_d)
                    .transform(transformation)
                    .into(holder.item_post_image);

            holder.item_post_delete.setVisibility(View.VISIBLE);

            // For picture cells the grid position equals the index in list, so onDelete receives
            // the index of the path to remove.
            holder.item_post_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelete(position);
                }
            });

        }


        return convertView;
    }

    private class ViewHolder {
        public ImageView item_post_image;
        public LinearLayout item_post_delete;
    }

    public abstract void onClick(int po);

    public abstract void onDelete(int po);

    public abstract void onSelect();

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; e.g. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
