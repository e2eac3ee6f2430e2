/*
 * Collects a phone number and feedback text, shows a live character count, and submits both
 * through GetFeedBackInsert. Submission is checked in order: empty phone, then phone format
 * through BaseApplication.isMobile, then empty content. Only the first failing check shows its
 * toast. The screen closes on success, and the server's message is toasted either way.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetFeedBackInsert;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(isClick = true,value = R.id.submit_tv)
    private TextView submitTv;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.phone_et)
    private EditText phoneEt;
    @BoundView(R.id.content_et)
    private EditText contentEt;
    @BoundView(R.id.text_lenght_tv)
    private TextView textLenghtTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        titleTv.setText(getResources().getString(R.string.feedback));

        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0, BaseApplication.getstatusBarHeight());

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = contentEt.getText().toString().trim();
                // Counts the trimmed text, so leading and trailing spaces are ignored: "  hi "
                // shows 2/200.
                textLenghtTv.setText(content.length() + "/200");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.submit_tv:
                String phone = phoneEt.getText().toString().trim();
                // Both values are trimmed before checking and sending, so content made only of
                // spaces counts as empty.
                String content = contentEt.getText().toString().trim();
                if(phone.equals("")) UtilToast.show(getResources().getString(R.string.feedback_hint2));
                else if (!BaseApplication.isMobile(phone)) UtilToast.show(getResources().getString(R.string.phone_number_hint3));
                else if(content.equals("")) UtilToast.show(getResources().getString(R.string.feedback_hint));
                else {
                    // The request object is a reused field, so each submit overwrites its tel and
                    // content before execute.
                    getFeedBackInsert.tel = phone;
                    getFeedBackInsert.content = content;
                    getFeedBackInsert.execute();
                }
                break;
        }
    }
// 保存意见反馈接口
    private GetFeedBackInsert getFeedBackInsert = new GetFeedBackInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Closing only on success keeps the typed text on screen after a failed submit.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the server-supplied toast after both success and failure.
            UtilToast.show(toast);
        }
    });
}
