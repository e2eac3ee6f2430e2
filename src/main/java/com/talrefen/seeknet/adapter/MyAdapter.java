/*
 * Shows a list of SlideBean entries as cards in a RecyclerView, one item_home layout per entry.
 * onCreateViewHolder inflates a card, runs it through the screen-scale helper and wraps it in
 * MyViewHolder, which looks up the child views once. onBindViewHolder then fills the image,
 * nickname, info text, list count and age for the entry at the given index. The adapter keeps the
 * list reference passed to its constructor, so the caller owns that list and must notify the
 * adapter after changing it.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.SlideBean;
import com.talrefen.seeknet.view.GlideRoundTransform;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {

    /**
     * Caller's list, held by reference rather than copied; it must be non-null because
     * getItemCount and onBindViewHolder read it without a check.
     */
    private List<SlideBean> mList;
    private Context context;

    public MyAdapter(Context context, List<SlideBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so the item gets its layout parameters, but attachToRoot is false
        // because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home, viewGroup, false);
        //在inflate()后面加入这一句  ==============
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new MyViewHolder(view);
    }

    @Override

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // These casts hold because onCreateViewHolder only ever creates MyViewHolder.
        ImageView imgBg = ((MyViewHolder) viewHolder).imgBg;
        TextView itemHomeNameTv = ((MyViewHolder) viewHolder).itemHomeNameTv;
        TextView itemHomeDeclarationTv = ((MyViewHolder) viewHolder).itemHomeDeclarationTv;
        TextView itemHomeNumTv = ((MyViewHolder) viewHolder).itemHomeNumTv;
        TextView itemHomeAgeTv = ((MyViewHolder) viewHolder).itemHomeAgeTv;
        SlideBean s = mList.get(i);

        // The same drawable serves as the placeholder while loading and as the fallback when
        // loading fails; GlideRoundTransform is given 10 as its argument.
        Glide.with(context).load(s.getImg()).error(context.getResources().getDrawable(R.mipmap.zwt_d)).placeholder(R.mipmap.zwt_d).transform(new GlideRoundTransform(context, 10)).into(imgBg);
        itemHomeNameTv.setText(s.getNickname());
        itemHomeDeclarationTv.setText(s.getInfo());
        // The count is turned into a String so setText does not treat the number as a string
        // resource id; an entry whose list holds 3 items shows 3.
        itemHomeNumTv.setText(s.list.size() + "");
        itemHomeAgeTv.setText(s.getAge());
    }



    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows no rows.
        return mList.size();
    }

    /**
     * Caches the card's child views at creation time so that binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemHomeRl;
        public ImageView imgBg;
        public LinearLayout itemHomeNumLl;
        public TextView itemHomeNumTv;
        public TextView itemHomeNameTv;
        public TextView itemHomeTimeTv;
        public ImageView itemHomeSexIv;
        public TextView itemHomeAgeTv;
        public LinearLayout itemHomeRealNameLl;
        public LinearLayout itemHomeRealPictureLl;
        public TextView itemHomeDeclarationTv;

        MyViewHolder(View itemView) {
            super(itemView);
            itemHomeRl = itemView.findViewById(R.id.item_home_rl);
            imgBg = itemView.findViewById(R.id.img_bg);
            itemHomeNumLl = itemView.findViewById(R.id.item_home_num_ll);
            itemHomeNumTv = itemView.findViewById(R.id.item_home_num_tv);
            itemHomeNameTv = itemView.findViewById(R.id.item_home_name_tv);
            itemHomeTimeTv = itemView.findViewById(R.id.item_home_time_tv);
            itemHomeSexIv = itemView.findViewById(R.id.item_home_sex_iv);
            itemHomeAgeTv = itemView.findViewById(R.id.item_home_age_tv);
            itemHomeRealNameLl = itemView.findViewById(R.id.item_home_realName_ll);
            itemHomeRealPictureLl = itemView.findViewById(R.id.item_home_realPicture_ll);
            itemHomeDeclarationTv = itemView.findViewById(R.id.item_home_declaration_tv);
        }
    }

}
