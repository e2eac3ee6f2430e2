/*
 * Same as BaseDialog but themed with the BaseDialog1 style; every dialog below extends it, so each
 * of their layouts goes through this scaling step in setContentView.
 */
package com.talrefen.seeknet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.talrefen.seeknet.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog1 extends Dialog {

	public BaseDialog1(Context context) {

		super(context, R.style.BaseDialog1);
	}
	

	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);

		ScaleScreenHelperFactory.getInstance().loadViewGroup(
				(ViewGroup) getWindow().getDecorView());
	}

}
