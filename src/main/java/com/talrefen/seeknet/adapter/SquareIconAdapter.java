/*
 * Shows a list of Icon records in an AdapterView, one image cell per record. getView inflates the
 * item layout and scales it only when no recycled view is passed in, then loads the current
 * position's img into the cell's image view.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.Icon;
import com.talrefen.seeknet.util.GlideUtil;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class SquareIconAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Icon> list;

    public SquareIconAdapter(Context context, ArrayList<Icon> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_icon, parent, false);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        }
        // This runs for recycled views too, so a reused cell always gets the picture for its new
        // position.
        GlideUtil.loadPicture(list.get(position).img, (ImageView) convertView.findViewById(R.id.item_square_icon_iv));
        return convertView;
    }
}
