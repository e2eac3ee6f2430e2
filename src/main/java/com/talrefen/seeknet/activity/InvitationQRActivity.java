/*
 * Invitation screen. It sizes the title bar spacer to the status bar height and requests the
 * user's invitation data once in onCreate. On success it shows the new-user reward amount, loads
 * the QR image with Glide from info.code and renders the rules from HTML. The back control
 * finishes the activity.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetUserSelectQRcode;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * Description:邀请好友二维码
 */
public class InvitationQRActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.qr_iv)
    private ImageView qrIv;
    @BoundView(R.id.newUser_price_tv)
    private TextView newUserPriceTv;
    @BoundView(R.id.rule_tv)
    private TextView ruleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    /**
     * info.code is given to Glide as an image source, so the server supplies a loadable image
     * reference rather than text to encode.
     */
    private GetUserSelectQRcode getUserSelectQRcode = new GetUserSelectQRcode(new AsyCallBack<GetUserSelectQRcode.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSelectQRcode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            newUserPriceTv.setText(info.money);
            Glide.with(InvitationQRActivity.this).load(info.code).into(qrIv);
            ruleTv.setText(BaseApplication.getHTMLStr(info.data));
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_qr);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0,
                BaseApplication.getstatusBarHeight());
        // The request is keyed by the stored user id.
        getUserSelectQRcode.userId = BaseApplication.BasePreferences.readUID();
        getUserSelectQRcode.execute();
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
