// Stand-in for ConvenientBanner's Holder: finds its views in the page (initView) and fills them per item (updateUI).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
