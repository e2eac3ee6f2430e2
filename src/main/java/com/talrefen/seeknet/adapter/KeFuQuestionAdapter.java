/*
 * Shows the question text of each KeFuQuestionItem in a row whose root view is a TextView, reading
 * straight from the list reference passed in.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.KeFuQuestionItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class KeFuQuestionAdapter extends BaseAdapter {
    private Context context;
    private List<KeFuQuestionItem> list;

    public KeFuQuestionAdapter(Context context, List<KeFuQuestionItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when items move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // New rows are inflated against the parent without attaching and scaled once; recycled
            // rows only get new text.
            view = LayoutInflater.from(context).inflate(R.layout.item_kefu_question, viewGroup, false);
            ScaleScreenHelperFactory.getInstance().loadView(view);
        }
        ((TextView) view).setText(list.get(i).question);
        return view;
    }
}
