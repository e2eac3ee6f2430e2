/*
 * Supplies RecommendItem rows to an AdapterView using convertView recycling, with the view holder
 * stored in the view's tag. Each row shows a circle-cropped avatar with a fallback image, the
 * nickname and the signature. It also sets an indicator label and background chosen by fansType,
 * and shows a level badge only when grade is positive. Every view that changes between items is
 * set on each call, so recycled rows show the current item only.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.RecommendItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class FriendRecommendAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Kept by reference, so getCount and getView always read the list's current contents; edits
     * show after the adapter is notified.
     */
    private List<RecommendItem> list;

    public FriendRecommendAdapter(Context context, List<RecommendItem> list)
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
        ViewHolder holder;
        // The views are found once per inflated row and cached in the holder. Later calls fetch
        // that holder from the tag instead of searching the layout again.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_recommend, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();

            holder.itemFriendRecommendRl = convertView.findViewById(R.id.item_friend_recommend_rl);
            holder.itemFriendRecommendIv = convertView.findViewById(R.id.item_friend_recommend_iv);
            holder.itemFriendRecommendGradeIv = convertView.findViewById(R.id.item_friend_recommend_grade_iv);
            holder.itemFriendRecommendGradeLl = convertView.findViewById(R.id.item_friend_recommend_grade_ll);
            holder.itemFriendRecommendGradeTv = convertView.findViewById(R.id.item_friend_recommend_grade_tv);

            holder.nameTv = convertView.findViewById(R.id.name_tv);
            holder.itemFriendRecommendSignTv = convertView.findViewById(R.id.item_friend_recommend_sign_tv);

            holder.itemFriendRecommendIndicatorTv = convertView.findViewById(R.id.item_friend_recommend_indicator_tv);
            convertView.setTag(holder);


        } else
            holder = (ViewHolder) convertView.getTag();
        // Loads the avatar with a circle crop. The touxiang image is used if loading fails.
        Glide.with(context).load(list.get(position).iconImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).
                into(holder.itemFriendRecommendIv);

        holder.nameTv.setText(list.get(position).nickName);
        holder.itemFriendRecommendSignTv.setText(list.get(position).signature);
        // The indicator is set to GONE on every bind. Its text and background are still chosen
        // below.
        holder.itemFriendRecommendIndicatorTv.setVisibility(View.GONE);
        // fansType must not be null. "0" gives the "+关注" text on the yellow background, and any
        // other value gives "已关注" on grey.
        if (list.get(position).fansType.equals("0"))
        {
            holder.itemFriendRecommendIndicatorTv.setText("+关注");
            holder.itemFriendRecommendIndicatorTv.setBackgroundResource(R.drawable.bg_circle20_yellow_ffb400);
        } else
        {
            holder.itemFriendRecommendIndicatorTv.setText("已关注");
            holder.itemFriendRecommendIndicatorTv.setBackgroundResource(R.drawable.bg_circle20_grayc0);
        }
        // A grade of 0 or less hides the badge icon and its layout. A positive grade shows the
        // bare number, for example "4".
        if (list.get(position).grade > 0)
        {
            holder.itemFriendRecommendGradeIv.setVisibility(View.VISIBLE);
            holder.itemFriendRecommendGradeLl.setVisibility(View.VISIBLE);
            holder.itemFriendRecommendGradeTv.setText(list.get(position).grade + "");
        } else
        {
            holder.itemFriendRecommendGradeIv.setVisibility(View.GONE);
            holder.itemFriendRecommendGradeLl.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder
    {
        private RelativeLayout itemFriendRecommendRl;
        private ImageView itemFriendRecommendIv;
        private ImageView itemFriendRecommendGradeIv;
        private LinearLayout itemFriendRecommendGradeLl;
        private TextView itemFriendRecommendGradeTv;


        private TextView nameTv;
        private TextView itemFriendRecommendSignTv;

        private TextView itemFriendRecommendIndicatorTv;


    }
}
