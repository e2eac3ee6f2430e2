/*
 * Lets the user pick an avatar, name and introduction for a new private chat group, then creates
 * the group through the Hyphenate client once members have been chosen on another screen. Tapping
 * save checks the trimmed name and opens GroupPickContactsActivity with request code 0. Its result
 * makes a background thread call createGroup behind a progress dialog, then either finish with
 * RESULT_OK or toast the error. The avatar comes from the camera (resultPhotoPath) or from the
 * image selector (REQUEST_CODE). Both paths refill the shared files list and run getFilesUpload,
 * whose success stores the returned URL in img and shows it cropped to a circle.
 */
package com.talrefen.seeknet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.cache.UserCacheManager;
import com.talrefen.seeknet.conn.GetFilesUpload;
import com.talrefen.seeknet.dialog.CheckDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.module.selector.MultiImageSelectorActivity;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 创建群
 */
public class NewGroupActivity extends AppPictureActivity implements View.OnClickListener {

    /**
     * Views marked isClick are the ones whose ids onClick switches on; the others are only read or
     * styled.
     */
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true, value = R.id.upload_group_iv)
    private ImageView uploadGroupIv;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.edit_group_name)
    private EditText groupNameEditText;
    @BoundView(R.id.edit_group_introduction)
    private EditText introductionEditText;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    /**
     * A new dialog is made for each creation attempt, and the success and failure branches each
     * dismiss it on the UI thread.
     */
    private ProgressDialog progressDialog;
    /**
     * Marks the image-selector result in onActivityResult, apart from request code 0 used for the
     * contact picker.
     */
    private int REQUEST_CODE = 1000;
    /**
     * Shared by the camera and selector paths; each path clears it first, so one upload sends only
     * the latest chosen image.
     */
    private List<File> files = new ArrayList<>();
    private String img;

    /**
     * One upload request is reused, and its files field is reassigned before every execute.
     */
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The uploaded image's address from the response becomes both the stored value and the
            // source Glide loads.
            img = info.data;
            // If loading fails, the default avatar drawable is shown instead.
            Glide.with(context).load(img)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.touxiang)
                    .into(uploadGroupIv);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group);
        //状态栏透明和间距处理
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        initView();
    }

    private void initView() {
        titleTv.setText("新建群聊");
        rightTv.setText("保存");


        // Gives the title-bar spacer the status bar's height, because onCreate makes the status
        // bar transparent and content would otherwise sit under it.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        rightTv.setBackgroundResource(R.drawable.bg_circle5_yellow_fccf3b);
        rightTv.setTextColor(getResources().getColor(R.color.gray_333));
        // Restyles the save button as a fixed-size rounded yellow button with no padding.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightTv, 87, 40);
        ScaleScreenHelperFactory.getInstance().loadViewPadding(rightTv, 0, 0, 0, 0);
        ScaleScreenHelperFactory.getInstance().loadViewSize(rightTv, 24);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 is the contact picker started from the save button; a result other than RESULT_OK
        // creates nothing.
        if (requestCode == 0) {
            String creatingText = getResources().getString(R.string.Is_to_create_a_group_chat);
            final String failedText = getResources().getString(R.string.Failed_to_create_groups);

            if (resultCode == RESULT_OK) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(creatingText);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // createGroup is a blocking call that can throw, so it runs off the UI thread, and
                // every view change goes back through runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        // The name is read and trimmed again when the thread runs, so it matches
                        // the check in onClick unless the field changed meanwhile.
                        String groupName = groupNameEditText.getText().toString().trim();
                        String desc = introductionEditText.getText().toString();
                        // The picker returns the chosen member ids under the "newmembers" extra.
                        String[] members = data.getStringArrayExtra("newmembers");

                        try {
                            EMGroupOptions option = new EMGroupOptions();
                            // Caps the group at 200 members and requires invitees to confirm.
                            option.maxUsers = 200;
                            option.inviteNeedConfirm = true;//邀请群成员时, 是否需要验证(默认需要验证)
                            String reason = NewGroupActivity.this.getString(R.string.invite_join_group);
                            // The invitation text joins the user's nickname, the localized invite
                            // phrase and the group name.
                            String content = UserCacheManager.getMyNickName() + reason + groupName;
                            // A private group in which ordinary members may also invite others.
                            option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                            EMClient.getInstance().groupManager().createGroup(groupName, desc, members, content, option);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } catch (final HyphenateException e) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    // The toast joins the localized failure text with the
                                    // exception's own message.
                                    Toast.makeText(NewGroupActivity.this, failedText + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }).start();

            }

        } else {
            if (requestCode == REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    // Each selected path becomes a File; the selector is set to allow one image,
                    // but the loop takes however many come back.
                    List<String> photos = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    files.clear();
                    for (int i = 0; i < photos.size(); i++) {
                        files.add(new File(photos.get(i)));
                    }
                    getFilesUpload.files = files;
                    getFilesUpload.execute();
                }
            }
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_tv:
                String name = groupNameEditText.getText().toString().trim();
                // The trimmed name is checked here, the same name that createGroup receives later.
                if (TextUtils.isEmpty(name)) {
                    new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty).show();
                } else {
                    // select from contact list
                    startActivityForResult(new Intent(this, GroupPickContactsActivity.class).putExtra("groupName", name), 0);
                }
                break;
            case R.id.upload_group_iv:
                showPic();
                break;
            default:
                break;
        }
    }

    /**
     * 显示图片对话框
     */
    private void showPic() {
        // Two-button choice: the top button starts the camera, the bottom one opens the image
        // selector.
        CheckDialog dialog = new CheckDialog(context) {
            @Override
            protected void TopButton() {
                // Camera capture is handled by AppPictureActivity; the path it yields is uploaded
                // in resultPhotoPath below.
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                // 最大图片选择数量
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                // 设置选择模式
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                // Handled in onActivityResult under REQUEST_CODE. A single image arrives in
                // EXTRA_RESULT.
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
        dialog.setTopText("拍照");
        dialog.setBottomText("从相册里选择");
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results to PermissionGen so its annotated handlers for this activity
        // can run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        files.clear();
        files.add(new File(path));
        getFilesUpload.files=files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera files go in an "sn" folder under external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/sn";
    }
}
