/*
 * Shows and edits the profile of the user whose UID is stored in preferences. On create and on
 * every resume it requests that profile and fills the avatar, nickname, signature, birthday,
 * constellation, height and gender views. Nickname, signature and height are edited in other
 * activities, each started with the current value as an extra. Gender and birthday are picked here
 * and sent through one shared update request; while no avatar has been uploaded, a successful
 * update reloads the profile. A new avatar, from the camera or the gallery, is uploaded first, and
 * the returned URL then goes through the same update request, which caches it and closes the
 * screen.
 */
package com.talrefen.seeknet.activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.cache.UserCacheManager;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

//AppV4插件activity
public class UserInfoActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;
    
    @BoundView(isClick = true, value = R.id.userIcon_rl)
    private RelativeLayout userIconRl;
    @BoundView(R.id.userIcon_iv)
    private ImageView userIconIv;
    
    @BoundView(isClick = true, value = R.id.nickname_rl)
    private RelativeLayout nicknameRl;
    @BoundView(R.id.nickname_tv)
    private TextView nicknameTv;
    
    @BoundView(isClick = true, value = R.id.jyxy_rl)
    private RelativeLayout userJyxyRl;
    @BoundView(R.id.declaration_tv)
    private TextView declarationTv;
    
    @BoundView(isClick = true, value = R.id.user_sex_rl)
    private RelativeLayout userSexRl;
    @BoundView(R.id.sex_tv)
    private TextView sexTv;
    
    @BoundView(isClick = true, value = R.id.birth_rl)
    private RelativeLayout birthRl;
    @BoundView(R.id.birth_tv)
    private TextView birthTv;
    
    @BoundView(isClick = true, value = R.id.height_rl)
    private RelativeLayout heightRl;
    @BoundView(R.id.height_tv)
    private TextView heightTv;
    
    @BoundView(R.id.constellation_tv)
    private TextView constellationTv;
    
    
    
    /**
     * Request code for the gallery picker; onActivityResult acts only on results that carry this
     * code.
     */
    private int REQUEST_CODE = 1000;
    
    //获取用户信息
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Loads the avatar URL cropped to a circle, and falls back to the default mipmap when
            // loading fails.
            Glide.with(UserInfoActivity.this).load(info.img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(userIconIv);
            // nickname, infoStr and height keep the loaded values so onClick can pass them to the
            // editor activities.
            nickname = info.nickname;
            nicknameTv.setText(info.nickname);
    
            infoStr = info.signature;
            declarationTv.setText(info.signature);
            
            birthTv.setText(info.birthday);
            constellationTv.setText(info.constellation);
            
            height = info.height;
            // Height arrives as a string. Exactly "0" means not filled in and shows 未填写; any other
            // value gets a cm suffix, so "175" shows as 175cm.
            if(info.height.equals("0")){
                heightTv.setText("未填写");
            }else {
                heightTv.setText(info.height + "cm");
            }
            
            sex = info.gender;
            // Gender 0 shows 女 and any other value shows 男. showSex writes back the same mapping:
            // 女 becomes 0 and 男 becomes 1.
            if(info.gender == 0){
                sexTv.setText("女");
            }else {
                sexTv.setText("男");
            }
        }
    });
    
    /**
     * Reused upload list. The camera path and the gallery result both clear it before adding, so
     * each upload carries only the latest selection.
     */
    private List<File> files = new ArrayList<File>();
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast,int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast,type,info);
            // The response's data is taken as the avatar URL and shown at once. img is set before
            // the update runs because the update callback checks img to choose between caching and
            // finishing, or reloading.
            img = info.data;
            Glide.with(context).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(userIconIv);
            getUpdateUserInfo.id = BaseApplication.BasePreferences.readUID();
            getUpdateUserInfo.iconImg = img;
            getUpdateUserInfo.execute();
        }
    });
    
    /**
     * Stays null until an upload succeeds. Once it is set, every later update success takes the
     * cache-and-finish branch.
     */
    private String img;
    /**
     * The same request object serves avatar, gender and birthday updates. Fields set by an earlier
     * call are never cleared here, so they stay on it for later calls. Only an update that carries
     * an uploaded avatar refreshes the cached avatar and closes the screen; any other update reloads
     * the profile, so fields the server derives (the 星座) follow.
     */
    private GetUpdateUserInfo getUpdateUserInfo = new GetUpdateUserInfo(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            if (img != null) {
                UserCacheManager.updateMyAvatar(img);//更新本地数据库
                finish();
            }else {
                initData();
            }
        }
    
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    
    
    /**
     * Last loaded values, handed to the editor screens; sex and birthStr also feed the update
     * request.
     */
    private String infoStr = "";
    private String nickname = "";
    private String height = "";
    private int sex = 0;//性别
    private String birthStr = "";
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        //沉浸式
        ImmersionBar.with(this)
                .transparentStatusBar()  //系统栏透明
                .statusBarDarkFont(true,0.2f) //原来状态栏字体颜色为深色
                .init();
        
        // Asks for the listed permissions under request code 100. The answers come back through
        // onRequestPermissionsResult, which hands them to PermissionGen.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        permission.READ_PHONE_STATE,
                        permission.READ_EXTERNAL_STORAGE,
                        permission.CAMERA,
                        permission.WRITE_EXTERNAL_STORAGE,
                        permission.READ_CONTACTS,
                        permission.WRITE_CONTACTS)
                .request();
        // initView builds the date picker before the first profile request is sent.
        initView();
        initData();
    }
    
    private void initView() {
        titleTv.setText("个人中心");
        // Passes width 0 and the status bar height for titlebar_line; the status bar was made
        // transparent above.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    
        initTimePicker();
    }
    
    /**
     * Reads the UID on each call and clears friendId, then runs the profile request, whose
     * callback fills the views.
     */
    private void initData() {
        if(getUserInfo != null){
            getUserInfo.userId = BaseApplication.BasePreferences.readUID();
            getUserInfo.friendId = "";
            getUserInfo.execute();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    
        // Reloading on every resume means values changed while another activity was in front show
        // up on return.
        initData();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.userIcon_rl:
                showPic();
                
                break;
            case R.id.nickname_rl:
                // The current value goes out under the extra "name" here, and under "info" and
                // "height" below, so each editor starts from it.
                startActivity(new Intent(this, SetNicknameActivity.class).putExtra("name", nickname));
                break;
            case R.id.jyxy_rl:
                startActivity(new Intent(this, FriendShipActivity.class).putExtra("info", infoStr));
                break;
            case R.id.user_sex_rl:
                showSex();
                
                break;
            case R.id.birth_rl:
                // pvTime is built in initView; this check only guards a click that arrives before
                // it exists.
                if (pvTime != null) {
                    pvTime.show(v);
                }
                break;
            case R.id.height_rl:
                startActivity(new Intent(this, SetHeightActivity.class).putExtra("height",height));
                break;
        }
    }
    
    private ArrayList<String> list= new ArrayList<>();
    /**
     * The two-item list is rebuilt on every call, so the indices stay 0 = 男 and 1 = 女.
     */
    private void showSex() {
        list.clear();
        list.add("男");
        list.add("女");
        
        // options1 is the index into list. For example, index 1 gives 女, so sex becomes 0 and is
        // sent as the string "0".
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String sexText = list.get(options1);
            sexTv.setText(sexText);
            if(sexText.equals("女")){
                sex = 0;
            }else {
                sex = 1;
            }
            // The label is set before the request runs, so it shows the choice whatever the server
            // answers. While img is null, success reloads the profile.
            getUpdateUserInfo.id = BaseApplication.BasePreferences.readUID();
            getUpdateUserInfo.gender = sex + "";
            getUpdateUserInfo .execute();
        }).build();
        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();
    }
    
    private void showPic() {
        CheckDialog dialog = new CheckDialog(context) {
            @Override
            protected void TopButton() {
                // startCamera gets no ImageView; resultPhotoPath below does not use its ImageView
                // argument either.
                startCamera(null);
            }
            
            @Override
            protected void BottomButton() {
                // Single selection without a camera tile. The result comes back under REQUEST_CODE
                // as EXTRA_RESULT.
                Intent intent = new Intent(UserInfoActivity.this, MultiImageSelectorActivity.class).putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false).putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1)
                        .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
        dialog.setTopText("拍照");
        dialog.setBottomText("从相册里选择");
        dialog.show();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    
    //返回用户取到头像
    @Override
    protected void resultPhotoPath(ImageView mImg, String photoPath) {
        // Makes the given path the only upload file and starts the upload; the upload callback
        // then saves the URL to the profile.
        files.clear();
        files.add(new File(photoPath));
        
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }
    
    @Override
    protected String getCameraAbsolutePath() {
        // Camera pictures go under an sn folder at the root of external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/sn";
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, and results that are not RESULT_OK, get only the call
        // to super.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                //返回的图片列表
                List<String> resultList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                files.clear();
                // Each returned path becomes one file; with the picker limited to one selection
                // this is normally a single file.
                for(int i = 0;i < resultList.size();i++){
                    files.add(new File(resultList.get(i)));
                }
                
                getFilesUpload.files = files;
                getFilesUpload.execute();
                
            }
        }
        
    }
    
    
    private TimePickerView pvTime;
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is formatted as yyyy-MM-dd, so splitting on "-" gives three parts. The
                // month is 1-based, matching the current month that BirthdayToAge computes.
                birthStr = getTime(date);
                String[] strs = getTime(date).split("-");
                if(strs.length > 2){
                    year = Integer.parseInt(strs[0]);
                    month = Integer.parseInt(strs[1]);
                    day = Integer.parseInt(strs[2]);
                }
                // An under-18 pick only shows a toast; the label and the server keep the previous
                // birthday.
                if(birthStr.equals("")){
                    UtilToast.show("请选择出生年月");
                }else if(BirthdayToAge() < 18){
                    UtilToast.show("未满18岁");
                }else {
                    birthTv.setText(birthStr);
                    getUpdateUserInfo.id = BaseApplication.BasePreferences.readUID();
                    getUpdateUserInfo.birthday = birthStr;
                    getUpdateUserInfo .execute();
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
                .build();
        
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            
            // Makes the picker's container full width at the bottom with no side margins; the
            // dialog window then slides in and sits at the bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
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
    private String getTime(Date date) {//可根據需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is built on each call. Output is zero-padded, so month 3 becomes "03",
        // which Integer.parseInt reads back as 3.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back finishes on any back key event. Every other key goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    
    private int year;
    private int month;
    private int day;
    private static int age;
    /**
     * The result is also written to the static age field.
     */
    public int BirthdayToAge(){
        int yearMinus;
        int monthMinus;
        int dayMinus;
        int monthNow;
        int dayNow;
        
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);//当前日期中的年
        monthNow = cal.get(Calendar.MONTH)+1;//当前日期中的月
        dayNow = cal.get(Calendar.DATE);//当前日期中的日
        // Age is the year difference, minus one when this year's birthday has not come yet. With a
        // year gap of 30, birth month 5 and current month 3, monthMinus is -2 and age is 29. In
        // the same month, birth day 20 and current day 10 also give 29; on the birthday itself age
        // stays 30.
        yearMinus = yearNow - year;
        monthMinus = monthNow - month;
        dayMinus = dayNow - day;
        age = yearMinus;
        //出生年份不早于今年
        if(yearMinus<=0){
            age = 0;
            return 0;
        }
        //今年的生日还没到则减一岁
        if(monthMinus < 0){
            age = age-1;
        }else if(monthMinus == 0){
            if(dayMinus<0){
                age = age-1;
            }
        }
        return age;
    }
}
