/*
 * Shows one row per GradeItem, with a title built from its grade and its content text below, read
 * from the list reference passed in.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.GradeItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 会员等级说明
 */
public class LevelAdapter extends BaseAdapter {
    private Context context;
    private List<GradeItem> list;

    public LevelAdapter(Context context, List<GradeItem> list) {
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
        // Ids are positions, not grades.
        return position;
    }

    /**
     * Titles get the prefix "Lv ", so grade 3 shows as "Lv 3"; the content goes into the second
     * TextView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, then scaled once; recycled rows skip
            // both steps.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_level, parent, false);
            ScaleScreenHelperFactory.getInstance().loadView(convertView);
        }
        ((TextView) convertView.findViewById(R.id.item_level_title_tv)).setText("Lv " + list.get(position).grade);
        ((TextView) convertView.findViewById(R.id.item_level_content_tv)).setText(list.get(position).content);
        return convertView;
    }
}
