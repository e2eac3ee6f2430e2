/*
 * Keeps the cards of a StackCardsView and takes each card's view, dismiss direction and
 * fast-dismiss flag from the BaseCardItem itself. Every change to the list calls
 * notifyDataSetChanged.
 */
package com.talrefen.seeknet.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.beyondsw.lib.widget.StackCardsView;
import com.talrefen.seeknet.model.BaseCardItem;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends StackCardsView.Adapter {
    private List<BaseCardItem> mItems = new ArrayList<>();

    public void appendItems(List<BaseCardItem> items) {
        // Null or empty input is ignored, with no refresh.
        if (items != null && items.size() > 0) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        // Takes an index; an index outside the list throws.
        mItems.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The card builds or reuses its own view.
        return mItems.get(position).getView(convertView, parent);
    }

    @Override
    public int getDismissDirection(int position) {
        return mItems.get(position).dismissDir;
    }

    @Override
    public boolean isFastDismissAllowed(int position) {
        return mItems.get(position).fastDismissAllowed;
    }
}
