/*
 * Needs no data source: the count is fixed at nine, and each label is computed from the position.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * 数字键盘 1-9
 */
public class NumAdapter extends BaseAdapter {
    private Context context;

    public NumAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 9;
    }

    @Override
    public Object getItem(int position) {
        // Items are Integer values one above the position: position 0 gives 1 and position 8 gives
        // 9.
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        // The id stays the position, one below the digit shown.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each cell's root is a TextView, and a new cell is scaled once right after it is
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_num, parent, false);
            ScaleScreenHelperFactory.getInstance().loadView(convertView);
        }
        ((TextView) convertView).setText("" + (position + 1));
        return convertView;
    }
}
