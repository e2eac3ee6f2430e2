/*
 * Supplies ExchangeItem cells to an AdapterView using convertView recycling, with the view holder
 * stored in the view's tag. Each cell gets a highlighted or plain background chosen by isChooice.
 * It shows the tq_num count, or otherAmountTv when tq_num is zero or less. The price text is
 * filled, but in this adapter its view is always GONE.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.ExchangeItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ExchangeBalanceTQAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Kept by reference, so getCount and getView always read the list's current contents; edits
     * show after the adapter is notified.
     */
    private List<ExchangeItem> list;

    public ExchangeBalanceTQAdapter(Context context, List<ExchangeItem> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder ;
        // Views are looked up only when a cell is inflated, and recycled cells reuse the holder
        // from the tag. Every view state must therefore be set again below on each call.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_tq, null);
            // The screen-scaling helper runs once per inflated cell, not on each rebind.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.itemExchangeTqRl = convertView.findViewById(R.id.item_exchange_tq_rl);
            holder.otherAmountTv = convertView.findViewById(R.id.other_amount_tv);

            holder.itemExchangeTqLl = convertView.findViewById(R.id.item_exchange_tq_ll);
            holder.itemExchangeTqNumTv = convertView.findViewById(R.id.item_exchange_tqNum_tv);

            holder.itemExchangePriceTv = convertView.findViewById(R.id.item_exchange_price_tv);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // isChooice true selects the main-colour background; false selects the grey-bordered white
        // one.
        if (list.get(position).isChooice)
            holder.itemExchangeTqRl.setBackgroundResource(R.drawable.bg_circle5_maincolor);
        else
            holder.itemExchangeTqRl.setBackgroundResource(R.drawable.bg_circle5_gray_e3e3e3_white);

        // A tq_num of 0 or less marks an option with no fixed count. It hides the count layout and
        // shows otherAmountTv instead, while a positive count does the reverse.
        if (list.get(position).tq_num <= 0)
        {
            holder.itemExchangeTqLl.setVisibility(View.GONE);
            holder.otherAmountTv.setVisibility(View.VISIBLE);
        } else
        {
            holder.itemExchangeTqLl.setVisibility(View.VISIBLE);
            holder.otherAmountTv.setVisibility(View.GONE);
        }
        holder.itemExchangeTqNumTv.setText("" + list.get(position).tq_num);
        // The price view is hidden for every cell here. Its text is the profit string, then the
        // yang string, then the price.
        holder.itemExchangePriceTv.setVisibility(View.GONE);
        holder.itemExchangePriceTv.setText(context.getResources().getString(R.string.profit) + context.getResources().getString(R.string.yang) + list.get(position).price);
        return convertView;
    }

    private class ViewHolder
    {
        private RelativeLayout itemExchangeTqRl;
        private TextView otherAmountTv;
        private LinearLayout itemExchangeTqLl;
        private TextView itemExchangeTqNumTv;

        private TextView itemExchangePriceTv;
    }
}
