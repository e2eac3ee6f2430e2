/*
 * Shows BillItem records in a recycler list, one row per bill with its remarks, creation time and
 * a signed amount. The row's sign comes from the item's type, and which amount field is shown
 * comes from its state.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.BillItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class BillAdapter extends AppRecyclerAdapter {

    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int po);
    }


    public BillAdapter(Context context) {
        super(context);

        addItemHolder(BillItem.class, Holder.class);
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<BillItem> {
        @BoundView(R.id.item_bill_iv)
        private ImageView itemBillIv;
        @BoundView(R.id.item_bill_title_tv)
        private TextView itemBillTitleTv;
        @BoundView(R.id.item_bill_time_tv)
        private TextView itemBillTimeTv;
        @BoundView(R.id.item_bill_price_tv)
        private TextView itemBillPriceTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);

        }

        @Override
        public int resourceId() {
            return R.layout.item_bill;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public void load(int po, BillItem item) {
            itemBillTitleTv.setText(item.remarks);
            itemBillTimeTv.setText(item.createTime);

            // Amounts default to a minus sign; only a type exactly equal to "收入" gets a plus.
            String price = "-";
            if (item.type.equals("收入")){
                price = "+";
            }

            // State "1" selects the money field and any other state selects tubi, with the same
            // sign prefix; e.g. type "收入", state "1", money "20" shows "+20".
            if (item.state.equals("1")){
                itemBillPriceTv.setText(price+item.money);
            }else {
                itemBillPriceTv.setText(price+item.tubi);
            }



        }
    }


}
