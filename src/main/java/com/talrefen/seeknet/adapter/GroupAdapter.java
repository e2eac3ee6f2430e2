/*
 * Shows each EMGroup's name in an item_group row, taking rows from the list given to the
 * constructor. The res argument is passed on, but getView inflates item_group regardless.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.talrefen.seeknet.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 群列表
 */
public class GroupAdapter extends ArrayAdapter<EMGroup> {

    public GroupAdapter(Context context, int res, List<EMGroup> groups) {
        super(context, res, groups);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows are inflated against the parent without attaching and scaled only once.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_group, parent, false);
            ScaleScreenHelperFactory.getInstance().loadView(convertView);
        }
        ((TextView) convertView.findViewById(R.id.item_group_name_tv)).setText(getItem(position).getGroupName());
        return convertView;
    }
}
