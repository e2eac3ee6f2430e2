/*
 * Shows each string of the given array as one row whose root view is a TextView; the array is kept
 * by reference, not copied.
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
 * 账单筛选
 */
public class ScreenAdapter extends BaseAdapter {
    private Context context;
    private String[] list;

    public ScreenAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count follows the array's length, which cannot change since the field is never
        // reassigned.
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows are inflated against the parent without attaching and scaled once; recycled
            // rows only get new text.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_screen, parent, false);
            ScaleScreenHelperFactory.getInstance().loadView(convertView);
        }
        ((TextView) convertView).setText(list[position]);
        return convertView;
    }
}
