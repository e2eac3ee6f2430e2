/*
 * Lists amount choices as text cells, appending the 元 unit to each money value and drawing the
 * selected entry with the main-colour background. Selection lives in each item's isChooice flag,
 * so moving the highlight means changing those flags and letting the list redraw.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.TiXianAmountItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class TiXianAdapter extends BaseAdapter {

    private List<TiXianAmountItem> list;
    private Context context;

    public TiXianAdapter(Context context, List<TiXianAmountItem> list) {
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
        ViewHolder viewHolder;
        // Inflates and scales a new cell only when nothing is recycled; the holder is carried on
        // the view's tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tixian, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.itemTixianTv = (TextView) convertView.findViewById(R.id.item_tixian_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemTixianTv.setText(list.get(position).money+"元");

        // Both branches set a background, so a recycled cell never keeps the previous row's
        // selected or unselected look.
        if (list.get(position).isChooice) {
            viewHolder.itemTixianTv.setBackgroundResource(R.drawable.bg_circle5_maincolor);
        } else {
            viewHolder.itemTixianTv.setBackgroundResource(R.drawable.bg_circle5_gray_e3e3e3_white);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView itemTixianTv;
    }

}
