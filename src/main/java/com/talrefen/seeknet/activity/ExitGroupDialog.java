/*
 * Asks the user to confirm leaving a group chat. It fills the title, hint and button text, returns
 * RESULT_OK to its caller when confirmed, and closes without a result on cancel or on a touch that
 * no child view handles.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talrefen.seeknet.R;

public class ExitGroupDialog extends BaseActivity {
	private int inType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_logout_actionsheet);

		inType = getIntent().getIntExtra("type", 1);

		TextView titleTv = findViewById(R.id.title_tv);
		TextView hintTv = findViewById(R.id.tv_text);
		TextView confirmTv = findViewById(R.id.btn_exit);

		//获得退群传过来的文字
		titleTv.setText("退出群聊");
		hintTv.setText(getResources().getString(R.string.exit_group_hint));
		// An optional "deleteToast" extra replaces the default hint text.
		String deleteToast = getIntent().getStringExtra("deleteToast");
		if (deleteToast != null){
			hintTv.setText(deleteToast);
		}
		confirmTv.setText(R.string.exit_group);
	}

	/**
	 * 退出群组
	 */
	public void logout(View view) {
	    setResult(RESULT_OK);
	    finish();
	}

	/**
	 * 取消
	 */
	public void cancel(View view) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the child views do not consume closes the sheet.
		finish();
		return true;
	}
}
