/*
 * Supplies the fixed seven-row menu of the user's own page to an AdapterView through BaseAdapter.
 * Rows come from two parallel arrays, titles and icons, indexed by position. Only the real-name
 * row at position 1 shows an extra status label, driven by setRenZheng. getView reuses convertView
 * through a tagged ViewHolder.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class MineAdapter extends BaseAdapter {
    /**
     * title and img must keep the same length and order; position 3, for instance, pairs 我的邀请码
     * with wd_yqm, and getCount uses title's length.
     */
    private String[] title = {"我的钱包", "实名认证", "查看VIP", "我的邀请码", "意见反馈", "分享APP", "设置"};
    private int[] img = {R.mipmap.wd_qb, R.mipmap.wd_tq, R.mipmap.wd_vip, R.mipmap.wd_yqm, R.mipmap.wd_yjfk, R.mipmap.wd_fx,
                         R.mipmap.wd_sz};
    private Context context;
    private boolean isRenZheng = false;

    public MineAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes effect the next time row 1 is drawn; this setter does not refresh the list itself.
     */
    public void setRenZheng(boolean isRenZheng) {
        this.isRenZheng = isRenZheng;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public Object getItem(int position) {
        return title[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and scaled only when no recycled view is passed in; otherwise the
        // holder stored in its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder.itemMineIv = (ImageView) convertView.findViewById(R.id.item_mine_iv);
            holder.itemMineTv = (TextView) convertView.findViewById(R.id.item_mine_tv);
            holder.itemMineRenzhengTv = (TextView) convertView.findViewById(R.id.item_mine_renzheng_tv);
            holder.itemMineYjtIv = (ImageView) convertView.findViewById(R.id.item_mine_yjt_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemMineIv.setImageResource(img[position]);
        holder.itemMineTv.setText(title[position]);
        // Every row sets the label's visibility, because a recycled view that was row 1 would
        // otherwise show its status label on another row.
        if (position == 1) {
            // 认证
            holder.itemMineRenzhengTv.setVisibility(View.VISIBLE);
            if (isRenZheng) {
                // 已认证
                holder.itemMineRenzhengTv.setText("已认证");
            } else {
                // 未认证
                holder.itemMineRenzhengTv.setText("未认证");
            }
        } else {
            holder.itemMineRenzhengTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView itemMineIv;
        private TextView itemMineRenzhengTv;
        private TextView itemMineTv;
        private ImageView itemMineYjtIv;
    }
}
