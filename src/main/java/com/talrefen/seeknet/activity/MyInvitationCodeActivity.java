/*
 * Screen that shows the user's invitation code, the rule text, a row of invited-friend icons and a
 * count of successful invitations, and lets the user copy the code or share it. onCreate builds
 * the views first and then starts two requests. The share-settings response fills the title,
 * description, link and content that the share dialog reads when it is tapped. The code response
 * fills the code, the password text, the friend list and the count panels, and can block the
 * screen with a dialog. Clicks on the views bound as clickable all arrive in onClick.
 */
package com.talrefen.seeknet.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.InvitationIconAdapter;
import com.talrefen.seeknet.conn.GetShareSelect;
import com.talrefen.seeknet.conn.GetUserSelectCode;
import com.talrefen.seeknet.dialog.PasswordDialog;
import com.talrefen.seeknet.dialog.ShareDialog;
import com.talrefen.seeknet.dialog.TipsTwoDialog;
import com.talrefen.seeknet.model.InvitationFriendItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptRecycler;

import java.util.ArrayList;
import java.util.List;

public class MyInvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true, value = R.id.share_ll)
    private LinearLayout shareLl;
    @BoundView(R.id.my_invitation_code_tv)
    private TextView myInvitationCodeTv;
    @BoundView(isClick = true, value = R.id.copy_ll)
    private LinearLayout copyLl;
    @BoundView(R.id.invitation_rv)
    private AppAdaptRecycler invitationRv;
    @BoundView(R.id.more_tv)
    private TextView moreTv;
    @BoundView(R.id.invitation_success_ll)
    private LinearLayout invitationSuccessLl;
    @BoundView(R.id.invitation_no_ll)
    private LinearLayout invitationNoLl;
    @BoundView(R.id.rule_description_tv)
    private TextView ruleDescriptionTv;
    @BoundView(R.id.invitation_success_tv)
    private TextView invitationSuccessTv;
    @BoundView(isClick = true, value = R.id.go_to_see_tv)
    private TextView goToSeeTv;
    private InvitationIconAdapter adapter;
    private ShareDialog dialog;

    /**
     * This callback body runs only after initData executes the request, which happens after
     * construction. So the fields declared further down, such as code, list and frontStr, are
     * already initialized when it reads or writes them.
     */
    private GetUserSelectCode getUserSelectCode = new GetUserSelectCode(new AsyCallBack<GetUserSelectCode.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSelectCode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            myInvitationCodeTv.setText(info.code);
            ruleDescriptionTv.setText(BaseApplication.getHTMLStr(info.rule));
            code = info.code;
            data= info.data;
            // Clearing before adding means a repeated response replaces the friends shown rather
            // than appending to them. The adapter is handed this same list instance.
            list.clear();
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            // Any count above zero shows the success panel. Zero or a negative count shows the
            // empty panel instead.
            if (info.num>0) {
                invitationSuccessLl.setVisibility(View.VISIBLE);
                invitationNoLl.setVisibility(View.GONE);
            }
            else {
                invitationSuccessLl.setVisibility(View.GONE);
                invitationNoLl.setVisibility(View.VISIBLE);
            }
            // Example: num 12 gives "您已邀请12位好友". The front text covers 0..4, the number covers
            // 4..6 and the tail covers 6..9. The spans below colour and size exactly these three
            // ranges, so the number stands out in red and at a larger size.
            String str=frontStr+info.num+centerStr;
            SpannableString spannableString = new SpannableString(str);
            //字体颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, frontStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f93535")), frontStr.length(), frontStr.length()+(""+info.num).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), frontStr.length()+(""+info.num).length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(34),0, frontStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(50, false), frontStr.length(), frontStr.length()+(""+info.num).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(34),frontStr.length()+(""+info.num).length(), str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            invitationSuccessTv.setText(spannableString);

            // When status is 0, a non-cancelable dialog shows statusData. Its only button closes
            // the dialog and finishes the activity, so the user cannot stay on this screen. The
            // dialog is created once and reused, with its content refreshed on every response.
            if (info.status==0){
                if (tipsTwoDialog==null){
                    tipsTwoDialog=new TipsTwoDialog(MyInvitationCodeActivity.this){
                        @Override
                        public void onSubmit() {
                            dismiss();
                            finish();
                        }
                    };
                }
                tipsTwoDialog.setContent(info.statusData);
                tipsTwoDialog.setSubmitText("返回");
                tipsTwoDialog.setCancelable(false);
                tipsTwoDialog.show();
            }

        }
    });
    private TipsTwoDialog tipsTwoDialog;
    private String code="";
    private String data="";
    private String frontStr="您已邀请";
    private String centerStr="位好友";
    private List<InvitationFriendItem> list=new ArrayList<>();

    /**
     * Stores the share fields for later use. Until this response arrives, a share uses the
     * empty-string defaults.
     */
    private GetShareSelect getShareSelect=new GetShareSelect(new AsyCallBack<GetShareSelect.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetShareSelect.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            title=info.title;
            desc=info.des;
            url=info.url;
            shareContent=info.content;
        }
    });
    private String title="";
    private String desc="";
    private String url="";
    private String shareContent="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation_code);
        initView();
        initData();
    }

    private void initData() {
        // The share-settings request is always sent with id "1". Both requests use the stored user
        // id.
        getShareSelect.id="1";
        getShareSelect.userId= BaseApplication.BasePreferences.readUID();
        getShareSelect.execute(false);
        getUserSelectCode.userId= BaseApplication.BasePreferences.readUID();
        getUserSelectCode.execute();
    }

    private void initView() {
        titleTv.setText(getResources().getString(R.string.my_invitation_code));

        // Sizes the title-bar spacer view from the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation keeps the invited-friend icons in a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        invitationRv.setLayoutManager(layoutManager);
        adapter=new InvitationIconAdapter(this);
        invitationRv.setAdapter(adapter);
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "Label". A toast appears only
     * when showToast is true, which lets the password flow copy silently.
     */
    private void setClipboard(String copyStr,boolean showToast){
        ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
        if (showToast)
            UtilToast.show("复制成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.share_ll:
                // The share dialog is built once, on the first tap. Its callbacks read title, desc
                // and url at the moment they are tapped, so they use whatever the share response
                // has stored by then. Both WeChat options first check that the client is
                // installed, and they differ only in the first share argument: 0 or 1.
                if (dialog==null){
                    dialog=new ShareDialog(this){
                        @Override
                        protected void weixin() {
                            if (!BaseApplication.mWxApi.isWXAppInstalled()){
                                UtilToast.show("您还未安装微信客户端");
                                return;
                            }
                            BaseApplication.wxShare.share(0,title,desc,url);
                        }

                        @Override
                        protected void pengyouquan() {
                            if (!BaseApplication.mWxApi.isWXAppInstalled()){
                                UtilToast.show("您还未安装微信客户端");
                                return;
                            }
                            BaseApplication.wxShare.share(1,title,desc,url);
                        }

                        @Override
                        protected void erweima() {
                            // The dialog is dismissed before the QR screen opens, so it is not
                            // still showing when the user returns.
                            dismiss();
                            startVerifyActivity(InvitationQRActivity.class);
                        }
                    };

                }
                dialog.setType(3);
                // Content is set on every open so the latest shareContent is shown, even though
                // the dialog itself is reused.
                dialog.setContent(shareContent);
                dialog.show();
                break;
            case R.id.copy_ll:
                // Copies the invitation code. Before the code response arrives, this copies an
                // empty string.
                setClipboard(code,true);
                break;
            case R.id.go_to_see_tv:
                startVerifyActivity(FriendsListActivity.class);
                break;
        }
    }

    PasswordDialog passwordDialog;

    /**
     * The password dialog is built lazily and reused, with its content reset to data on each call.
     * Its paste action silently copies data, hands it to wxShare, and closes the password dialog.
     * It also closes the share dialog, but only if that dialog has been created, because dialog
     * stays null until the share button is first tapped.
     */
    private void showPwd() {
        if (passwordDialog==null){
            passwordDialog=new PasswordDialog(this) {
                @Override
                protected void toPaste() {
                    setClipboard(data,false);
                    BaseApplication.wxShare.share(data);
                    passwordDialog.dismiss();
                    if (dialog!=null)
                        dialog.dismiss();
                }
            };
        }
        passwordDialog.setContent(data);
        passwordDialog.show();
    }
}
