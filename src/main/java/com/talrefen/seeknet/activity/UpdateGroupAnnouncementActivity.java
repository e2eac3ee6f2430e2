/*
 * Lets the user edit a chat group's announcement. onCreate reads the group id and the current
 * announcement from the launching intent, and initView prefills the edit field with that text and
 * styles the title bar's done button. Tapping done sends the trimmed text to the chat SDK's group
 * manager asynchronously. Both result branches post their UI work through runOnUiThread. Only
 * success closes the screen; a failure leaves the typed text in place so the user can try again.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class UpdateGroupAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.left_img)
    private ImageView leftImg;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.right_tv, isClick = true)
    private TextView rightTv;
    @BoundView(R.id.group_announcement_et)
    private EditText groupAnnouncementEt;
    /**
     * Set in onCreate after initView, and hideKeyboard depends on it being non-null.
     */
    private InputMethodManager inputManager;
    /**
     * These defaults are replaced in onCreate by the intent extras, and getStringExtra returns
     * null when the caller did not supply that key.
     */
    private String groupId = "";
    private String announcement = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_announcement);
        // The caller must put the "groupId" and "announcement" extras; groupId is later passed
        // unchanged to the update call.
        groupId = getIntent().getStringExtra("groupId");
        announcement = getIntent().getStringExtra("announcement");
        initView();
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initView() {
        titleTv.setText("群公告");
        rightTv.setText("完成");
        rightTv.setBackgroundResource(R.drawable.bg_circle5_yellow_fccf3b);
        rightTv.setTextColor(getResources().getColor(R.color.gray_333));
        // Makes the title bar spacer as tall as the status bar, so the title row sits below it.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightTv, 87, 40);
        ScaleScreenHelperFactory.getInstance().loadViewPadding(rightTv, 0, 0, 0, 0);
        ScaleScreenHelperFactory.getInstance().loadViewSize(rightTv, 24);

        // Prefills the field so the user edits the existing announcement rather than retyping it.
        groupAnnouncementEt.setText(announcement);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_tv:
                // Trimming drops leading and trailing whitespace, and an empty result is still
                // sent, which clears the announcement text.
                String content = groupAnnouncementEt.getText().toString().trim();
                EMClient.getInstance().groupManager().asyncUpdateGroupAnnouncement(groupId, content, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The SDK callback is not assumed to run on the main thread, so the toast
                        // and finish are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilToast.show("更改成功");
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, final String message) {
                        // The error code and message are ignored; the user sees one generic
                        // failure toast and the screen stays open.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilToast.show("更新失败");
                            }
                        });
                    }

                    // Progress reports are ignored.
                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                break;
        }
    }

    /**
     * Hides the keyboard only when the window's soft-input mode is not exactly the hidden state.
     * If no view has focus there is no window token to pass, so nothing happens.
     */
    protected void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
