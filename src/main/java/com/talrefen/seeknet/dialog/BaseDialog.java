/*
 * Dialog base that applies the BaseDialog style and, each time a layout is set, passes the
 * window's decor view to the shared scale helper for resizing.
 */
package com.talrefen.seeknet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.talrefen.seeknet.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {

		super(context, R.style.BaseDialog);
	}
	

	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);

		ScaleScreenHelperFactory.getInstance().loadViewGroup(
				(ViewGroup) getWindow().getDecorView());
	}

}
