/*
 * Last registration step: the user uploads an avatar, the profile gathered by the earlier steps is
 * submitted, the new account logs in to the app server and the Hyphenate chat client, and
 * MainActivity opens. A camera shot (resultPhotoPath) or a gallery pick (onActivityResult) fills
 * files and runs getFilesUpload, whose success puts the returned URL in img. register_tv refuses
 * to continue while img is empty. getUserSetInfo sends the BaseApplication fields set earlier plus
 * the location captured once by onLocationChanged. Its success chains into getLogin, getLogin's
 * success chains into loginHX, and loginHX ends the flow on the UI thread.
 */
package com.talrefen.seeknet.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.cache.UserCacheManager;
import com.talrefen.seeknet.chat.DemoHelper;
import com.talrefen.seeknet.conn.GetFilesUpload;
import com.talrefen.seeknet.conn.GetLogin;
import com.talrefen.seeknet.conn.GetUserSetInfo;
import com.talrefen.seeknet.dialog.CheckDialog;
import com.talrefen.seeknet.util.AppManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.module.selector.MultiImageSelectorActivity;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.Http;
import com.zcx.helper.util.UtilMD5;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class RegisterPicActivity extends AppV4PictureActivity implements View.OnClickListener, AMapLocationListener {
    @BoundView(R.id.pic_iv)
    private ImageView picIv;
    @BoundView(isClick = true, value = R.id.register_icon_rl)
    private RelativeLayout registerIconRl;
    @BoundView(R.id.step_tv)
    private TextView stepTv;
    @BoundView(isClick = true, value = R.id.register_tv)
    private TextView registerTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    /**
     * Same span layout as the other steps: for "第4/4步", the characters "4/" get gray_5f5f63 and
     * the rest get gray32.
     */
    private String stepText = "第4/4步";
    /**
     * Reused for every upload; both picture paths clear it before adding, so each upload sends
     * only the latest pick.
     */
    private List<File> files = new ArrayList<>();
    /**
     * URL of the uploaded avatar; empty means nothing has been uploaded yet, and that blocks
     * registration.
     */
    private String img = "";

    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // img is set only here, so a failed upload leaves the earlier avatar and its URL in
            // place.
            img = info.data;
            // Shows the uploaded image circle-cropped, with the zc_sc drawable as placeholder and
            // as the error image.
            Glide.with(context).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(getResources().getDrawable(R.mipmap.zc_sc))
                    .placeholder(R.mipmap.zc_sc)
                    .transform(
                    ).into(picIv);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Identifies the gallery selector's result in onActivityResult; the camera path comes back
     * through resultPhotoPath instead.
     */
    private int REQUEST_CODE = 1000;
    private String uid = "";
    private GetUserSetInfo getUserSetInfo = new GetUserSetInfo(new AsyCallBack<GetUserSetInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSetInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Registration succeeded, so this logs in with the same phone number and password held
            // in BaseApplication.
            uid = info.uid;
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
            getLogin.tel = BaseApplication.mobile;
            getLogin.pwd = BaseApplication.pwd;
            getLogin.execute(this);
            // Closes the earlier registration screens; this screen stays open until loginHX
            // finishes it.
            BaseApplication.INSTANCE.finishActivity(RegisterActivity.class);
            BaseApplication.INSTANCE.finishActivity(RegisterNickNameActivity.class);
            BaseApplication.INSTANCE.finishActivity(RegisterSexActivity.class);
            BaseApplication.INSTANCE.finishActivity(RegisterBirthActivity.class);

        }

        // The server's message is shown here rather than in an onFail override.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Filled once by onLocationChanged. Until a fix with an address arrives, these fields and city
     * stay empty and are sent empty at registration.
     */
    private String longitude = "";
    private String latitude = "";
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    private LatLng currentLocation;
    private String city = "";
    private String nickName = "";
    private String iconImg = "";

    /**
     * Logs in after registration. The returned uid, icon and nickname overwrite the fields and
     * feed loginHX and the local caches.
     */
    private GetLogin getLogin = new GetLogin(new AsyCallBack<GetLogin.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetLogin.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            uid = info.uid;
            iconImg = info.iconImg;
            nickName = info.nickName;
            // The app-server login alone does not finish the flow; the chat login in loginHX must
            // also succeed.
            loginHX();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pic);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Asks for location, camera and storage permissions at once under request code 100;
        // onRequestPermissionsResult hands the answer back to PermissionGen.
        PermissionGen.with(RegisterPicActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE

                )
                .request();
        SpannableString styledText = new SpannableString(stepText);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray32)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_5f5f63)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray32)), 3, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(styledText);
        // Starts locating right away, so coordinates can arrive while the user picks an avatar.
        initLocation();
    }

    private void initLocation() {
        // The null check stops a second client from being created if initLocation runs again.
        if (null == mlocationClient) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // Fixes arrive through onLocationChanged, because this activity is the registered
            // listener.
            mlocationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the client so no more fixes are delivered to a destroyed activity.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv:
                // Submission needs a finished upload, not just a picked picture, because img is
                // set only in getFilesUpload's success callback.
                if (img.equals("")) {
                    UtilToast.show("请上传头像");
                    return;
                }
                // Everything except the avatar and location comes from BaseApplication statics
                // written by the earlier steps. For example, nickName comes from
                // RegisterNickNameActivity and gender ("0" or "1") from RegisterSexActivity.
                getUserSetInfo.tel = BaseApplication.mobile;
                getUserSetInfo.pwd = BaseApplication.pwd;
                getUserSetInfo.nickName = BaseApplication.nickName;
                getUserSetInfo.gender = BaseApplication.gender;
                getUserSetInfo.birthday = BaseApplication.birthday;
                getUserSetInfo.coverCode = BaseApplication.invitationCode;
                getUserSetInfo.iconImg = img;
                getUserSetInfo.latitude = latitude;
                getUserSetInfo.longitude = longitude;
                getUserSetInfo.address = city;
                getUserSetInfo.execute();
                break;
            case R.id.register_icon_rl:
                showPic();
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }

    private void registerHX() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().createAccount(uid, UtilMD5.MD5EncodeCount(BaseApplication.pwd, "utf-8", 1));//同步方法
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!RegisterPicActivity.this.isFinishing())
                                DemoHelper.getInstance().setCurrentUserName(BaseApplication.mobile);
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
                            getLogin.tel = BaseApplication.mobile;
                            getLogin.pwd = BaseApplication.pwd;
                            getLogin.execute(this);
                        }
                    });
                } catch (final HyphenateException e) {
                    final int errorCode = e.getErrorCode();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!RegisterPicActivity.this.isFinishing())
                                if (errorCode == EMError.NETWORK_ERROR) {
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == EMError.USER_ALREADY_EXIST) {
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.User_already_exists), Toast.LENGTH_SHORT).show();

                                } else if (errorCode == EMError.USER_AUTHENTICATION_FAILED) {
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.registration_failed_without_permission), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == EMError.USER_ILLEGAL_ARGUMENT) {
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
                                } else if (errorCode == 4) {
                                    Toast.makeText(RegisterPicActivity.this, getResources().getString(R.string.register_exceed_service_limit), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.Registration_failed), Toast.LENGTH_SHORT).show();
                                }
                        }
                    });
                    finish();
                }
            }
        }).start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Back is consumed. Every other key goes on to super.
        return e.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(e);
    }

    private void showPic() {
        // TopButton opens the camera through the picture base class. BottomButton opens the
        // gallery selector, capped at one image and with its camera tile hidden.
        CheckDialog checkDialog = new CheckDialog(context) {
            @Override
            protected void TopButton() {
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                Intent intent = new Intent(RegisterPicActivity.this.context, MultiImageSelectorActivity.class);

// 是否显示拍照
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);

// 最大可选择图片数量
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);

// 选择模式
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
        // Passes the system result to PermissionGen, which issued the request in onCreate.
        PermissionGen.onRequestPermissionsResult(RegisterPicActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // Camera path: replaces any earlier pick with this one photo and uploads it at once.
        files.clear();
        files.add(new File(photoPath));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // The external storage root with "/sn" appended, handed to the picture base class.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/sn";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // A cancelled selection, or any other result code, leaves files and img unchanged.
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // Every returned path is uploaded in one request; the selector was asked for at
                // most one.
                files.clear();
                for (int i = 0; i < path.size(); i++) {
                    files.add(new File(path.get(i)));
                }
                getFilesUpload.files = files;
                getFilesUpload.execute();
            }
        }
    }

    private void loginHX() {
        // The chat login uses the server uid as user name and the MD5 of the stored password as
        // password. Both outcomes switch to the UI thread with runOnUiThread before touching
        // views.
        EMClient.getInstance().login(uid, UtilMD5.MD5EncodeCount(BaseApplication.pwd, "utf-8", 1), new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Caches the profile and loads chat groups and conversations before
                        // MainActivity opens; uid, icon and name are then saved to preferences.
                        UserCacheManager.save(uid, nickName, iconImg);
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Http.getInstance().dismiss();
                        UtilToast.show("登录成功");
                        BaseApplication.BasePreferences.saveUID(uid);
                        BaseApplication.BasePreferences.saveUserIcon(iconImg);
                        BaseApplication.BasePreferences.saveUserName(nickName);
                        // Opens the main screen, then closes any LoginActivity and this screen so
                        // back does not return to registration.
                        startVerifyActivity(MainActivity.class);
                        BaseApplication.setTagUtils.setTags(context);
                        AppManager.getAppManager().finishActivity(LoginActivity.class);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure this screen stays open, even though the account already
                        // exists on the app server.
                        UtilToast.show("登录失败");
                        Http.getInstance().dismiss();
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Pins the registration location to the first usable fix; later fixes only update
     * currentLocation.
     */
    private boolean isFirst = true;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // currentLocation is refreshed on every fix, before the one-time check.
        currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        if (isFirst) {
            // A fix with an empty address is skipped, and the next fix is tried.
            if (aMapLocation.getAddress().equals("")) {
                isFirst = true;
                return;
            }
            isFirst = false;
            latitude = aMapLocation.getLatitude() + "";
            longitude = aMapLocation.getLongitude() + "";
            city = aMapLocation.getCity();
            // Also saved to preferences, so the same coordinates and city remain stored after this
            // screen closes.
            BaseApplication.BasePreferences.saveLocation(latitude, longitude, city);
        }
    }
}
