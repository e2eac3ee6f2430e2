/*
 * Edits the signed-in user's profile. onCreate styles the status bar, requests runtime
 * permissions, builds the birthday picker and loads the current profile. The profile callback
 * fills the avatar, nickname, birthday and sex views and keeps the signature, birthday and sex in
 * fields. A new avatar comes from the camera or the gallery; either way the shared file list is
 * replaced and uploaded, and the upload callback stores the returned image address in img and
 * redraws the avatar. The sex and birthday pickers write straight into sex and birthday. Save
 * sends these fields together with the nickname text and img in one update request.
 */
package com.talrefen.seeknet.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetFilesUpload;
import com.talrefen.seeknet.conn.GetUpdateUserInfo;
import com.talrefen.seeknet.conn.GetUserInfo;
import com.talrefen.seeknet.dialog.CheckDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.module.selector.MultiImageSelectorActivity;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class UpdateUserActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.right_tv, isClick = true)
    private TextView rightTv;
    @BoundView(value = R.id.user_icon_iv, isClick = true)
    private ImageView userIconIv;
    @BoundView(R.id.user_nickname_et)
    private EditText userNicknameEt;
    @BoundView(value = R.id.sex_rl, isClick = true)
    private RelativeLayout sexRl;
    @BoundView(R.id.user_sex_tv)
    private TextView userSexTv;
    @BoundView(value = R.id.csrq_rl, isClick = true)
    private RelativeLayout csrqRl;
    @BoundView(R.id.user_csrq_tv)
    private TextView userCsrqTv;
    @BoundView(value = R.id.jyxy_rl, isClick = true)
    private RelativeLayout userJyxyRl;
    @BoundView(R.id.user_jyxy_tv)
    private TextView userJyxyTv;
    /**
     * Built in initView; onClick still checks for null before showing it.
     */
    private TimePickerView pvTime;
    /**
     * The gallery is started with this code, and onActivityResult reacts only to it; camera
     * results come back through resultPhotoPath instead.
     */
    private int REQUEST_CODE = 1000;
    /**
     * Loads the profile. A gender of 0 shows the female label and any other value the male label.
     * sex and birthday take the server values, so a Save with no edits resends them unchanged.
     */
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Draws the avatar cropped to a circle, and falls back to the touxiang image if
            // loading fails.
            Glide.with(UpdateUserActivity.this).load(info.img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(userIconIv);
            nickname = info.nickname;
            userNicknameEt.setText(info.nickname);
            // The signature is kept only to hand to FriendShipActivity; this screen does not send
            // it on Save.
            infoStr = info.signature;
            birthday = info.birthday;
            userCsrqTv.setText(info.birthday);
            sex = info.gender;
            if (info.gender == 0) {
                userSexTv.setText("女");
            } else {
                userSexTv.setText("男");
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，不写默认为亮色
                .init();
        // Request code 100; the grant results come back through onRequestPermissionsResult, which
        // forwards them to PermissionGen.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .request();
        // Views and the picker are set up first, then the profile request is started; its result
        // fills them asynchronously.
        initView();
        initData();
    }

    private void initView() {
        titleTv.setText("编辑个人中心");
        rightTv.setText("保存");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        initTimePicker();
    }

    private void initData() {
        // The profile is fetched for the user id stored in preferences.
        getUserInfo.userId = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_tv:
                // Save sends the trimmed nickname, the uploaded avatar and the picked sex and
                // birthday under the stored user id. On success the screen closes, and onEnd shows
                // the returned message.
                getUpdateUserInfo.id = BaseApplication.BasePreferences.readUID();
                getUpdateUserInfo.nickName = userNicknameEt.getText().toString().trim();
                getUpdateUserInfo.iconImg = img;
                // Sends sex as text, so 0 becomes "0" and 1 becomes "1".
                getUpdateUserInfo.gender = sex + "";
                // Holds either the server value or the picker's yyyy-MM-dd result, whichever was
                // set last.
                getUpdateUserInfo.birthday = birthday;
                getUpdateUserInfo.execute();
                break;
            case R.id.user_icon_iv:
                showPic();
                break;
            case R.id.sex_rl:
                showSex();
                break;
            case R.id.csrq_rl:
                if (pvTime != null) {
                    pvTime.show(view);
                }
                break;
            case R.id.jyxy_rl:
                // Passes the signature captured at profile load, since infoStr changes nowhere
                // else in this class.
                startActivity(new Intent(this, FriendShipActivity.class).putExtra("info", infoStr));
                break;
        }
    }

    /**
     * The type array shows only year, month and day columns. The picker is created in dialog mode,
     * and the block below docks that dialog at the bottom across the full width.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthday = getTime(date);
                userCsrqTv.setText(getTime(date));
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();

        // The dialog is null-checked, since only dialog mode provides one.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // Full-width, content-height params with bottom gravity and zero side margins make the
            // picker span the screen edge to edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }


    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by dashes, using the
     * default locale and time zone; a new formatter is made on each call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 0 means female and 1 means male, matching both the load callback and showSex; it stays 0
     * until the profile loads or the user picks.
     */
    private int sex = 0;

    /**
     * The list is cleared and refilled on each open, so repeated opens do not duplicate entries.
     * Index 0 is male and index 1 female, so picking index 0 sets sex to 1 and index 1 sets it to
     * 0.
     */
    private void showSex() {
        list.clear();
        list.add("男");
        list.add("女");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String sexText = list.get(options1);
                userSexTv.setText(sexText);
                if (sexText.equals("女")) {
                    sex = 0;
                } else {
                    sex = 1;
                }
            }
        })
                .build();

        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();
    }

    /**
     * Shared by showSex and its picker callback; although declared here, it is initialized when
     * the activity is constructed.
     */
    private ArrayList<String> list = new ArrayList<>();


    /**
     * Offers two sources. The top button uses the base class camera, whose photo arrives in
     * resultPhotoPath. The bottom button opens the gallery limited to one image with its own
     * camera entry hidden, and its result arrives in onActivityResult.
     */
    private void showPic() {


        CheckDialog checkDialog = new CheckDialog(context) {

            @Override
            protected void TopButton() {
                // A null image view is passed; resultPhotoPath ignores its view argument and only
                // uploads the photo path.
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
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
        checkDialog.setTopText("拍照");
        checkDialog.setBottomText("从相册里选择");
        checkDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the grant results to PermissionGen so it can dispatch the outcome of request 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photo) {
        // Clears the list first so only the new photo is uploaded, reusing the same list object
        // the upload request holds.
        files.clear();
        files.add(new File(photo));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera output directory: an "sn" folder at the root of external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/sn";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first for every result; this block handles only gallery returns that ended
        // with RESULT_OK.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                files.clear();
                for (int i = 0; i < path.size(); i++) {
                    files.add(new File(path.get(i)));
                }
                getFilesUpload.files = files;
                getFilesUpload.execute();
            }
        }
    }


    /**
     * Shared by the camera and gallery paths and handed to the upload request each time.
     */
    private List<File> files = new ArrayList<>();
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The returned address is kept for Save and also drawn as the new circular avatar.
            img = info.data;
            Glide.with(context).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(userIconIv);
        }
    });

    private String nickname = "";
    private String birthday = "";
    private String infoStr = "";

    /**
     * Saves the profile: success closes the screen, and onEnd toasts the message the request
     * reports.
     */
    private GetUpdateUserInfo getUpdateUserInfo = new GetUpdateUserInfo(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);

            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Stays null until an upload succeeds, and Save sends whatever it holds.
     */
    private String img;
}
