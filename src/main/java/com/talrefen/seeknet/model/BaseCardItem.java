/*
 * Base class for card entries that build their own view from the context given at construction.
 * dismissDir and fastDismissAllowed are public fields that callers can set per card.
 */
package com.talrefen.seeknet.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCardItem {
    protected Context mContext;
    public int dismissDir;
    public boolean fastDismissAllowed;

    public BaseCardItem(Context context) {
        mContext = context;
    }

    public abstract View getView(View convertView, ViewGroup parent);
}
