/*
 * Shows the coin reward layout as soon as the dialog is constructed, because the constructor calls
 * show itself.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;

import com.talrefen.seeknet.R;

/**
 * 获得图币提示，创建即显示
 */
public class CoinDialog extends BaseDialog1 {

    public CoinDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_coin);
        show();
    }
}
