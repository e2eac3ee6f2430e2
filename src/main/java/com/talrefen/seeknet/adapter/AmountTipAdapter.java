/*
 * Shows each AmountTipItem's money value, followed by a fixed suffix, in a row whose root view is
 * a TextView. The caller's list is kept by reference, so its changes show after
 * notifyDataSetChanged.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.AmountTipItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 快捷充值金额
 */
public class AmountTipAdapter extends BaseAdapter {
    private Context context;
    private List<AmountTipItem> list;

    public AmountTipAdapter(Context context, List<AmountTipItem> list) {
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
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the XML layout params, and
            // scaling runs only for new views.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_amount_tip, parent, false);
            ScaleScreenHelperFactory.getInstance().loadView(convertView);
        }
        ((TextView) convertView).setText(list.get(position).money + "元");
        return convertView;
    }
}
