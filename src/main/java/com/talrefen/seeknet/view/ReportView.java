/*
 * Shows ReportItem titles as tappable tags in the wrapping layout, inflating one item view per
 * report and letting each item's isChooice flag set its starting highlight.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.ReportItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class ReportView extends HotLayout<ReportItem> {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Overwritten by every getView call, so after setItemlist it refers to the last item's title
     * view.
     */
    private TextView name ;

    public ReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    protected View getView(final ReportItem reportItem) {

        // Inflated without a parent; the LayoutParams below carry the margins.
        // LinearLayout.LayoutParams extends MarginLayoutParams, so the parent's casts work.
        View itemView = layoutInflater.inflate(R.layout.item_report,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Raw pixel margins on all four sides.
        llp.leftMargin=10;
        llp.rightMargin=10;
        llp.bottomMargin=10;
        llp.topMargin=10;
        itemView.setLayoutParams(llp);

        name = itemView.findViewById(R.id.item_report_title_tv);
        name.setText(reportItem.title);

        return itemView;
    }

    @Override
    protected void selectView(View v, TextView tv, ReportItem tag) {
        // Only sets the starting look; a later tap resets every item through setSelect whatever
        // isChooice says.
        if(tag.isChooice){
            v.setBackgroundResource(selectImgYes());
            tv.setTextColor(selectColorYes());
        }else {
            v.setBackgroundResource(selectImgNo());
            tv.setTextColor(selectColorNo());
        }
    }

    @Override
    protected int selectColorYes() {
        // Both colors are the same resource, so selected and unselected items differ only in
        // background.
        return getResources().getColor(R.color.gray_333);
    }

    @Override
    protected int selectColorNo() {
        return getResources().getColor(R.color.gray_333);
    }

    @Override
    protected int selectImgYes() {
        return R.drawable.bg_circle5_maincolor;
    }

    @Override
    protected int selectImgNo() {
        return R.drawable.bg_circle5_graye0_white;
    }


}
