/*
 * Lets the user compose a square post from text, emoji, up to three images or one video, and then
 * submit it. Picked or shot images are uploaded at once through getFilesUpload. The returned paths
 * are kept in list and joined into img. A picked video is uploaded through getFilesUploadVideo,
 * and its returned value is kept in video. Images and a video exclude each other: the image button
 * needs videopath empty, and the video picker opens only while img is empty. isShowSend reruns
 * after edits and uploads to tint the post button, and posting sends content, img, video, user id
 * and stored location through getUserSquareInsert.
 */
package com.talrefen.seeknet.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.ReleasePicAdapter;
import com.talrefen.seeknet.conn.GetFilesUpload;
import com.talrefen.seeknet.conn.GetFilesUploadVideo;
import com.talrefen.seeknet.conn.GetFilesVideoRule;
import com.talrefen.seeknet.conn.GetUserSquareInsert;
import com.talrefen.seeknet.dialog.CheckDialog;
import com.talrefen.seeknet.dialog.TipsTwoDialog;
import com.talrefen.seeknet.fragment.SquareFragment;
import com.talrefen.seeknet.view.GlideRoundTransform;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.module.selector.MultiImageSelectorActivity;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 发布动态
 */
public class ReleaseActivity extends AppV4PictureActivity implements View.OnClickListener {

    /**
     * Request code for the multi-image picker; the video picker uses 66, and onActivityResult
     * tells the two results apart by these codes.
     */
    private int REQUEST_CODE = 1000;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.left_img)
    private ImageView leftImg;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;
    @BoundView(R.id.pic_gv)
    private AppAdaptGrid picGv;
    private ReleasePicAdapter adapter;
    /**
     * Server-side paths of the uploaded images, which the adapter shows as the grid's data; getImg
     * joins them into img.
     */
    private List<String> list = new ArrayList<>();

    @BoundView(R.id.release_et)
    private EditText releaseEt;
    @BoundView(R.id.address_tv)
    private TextView addressTv;
    @BoundView(isClick = true, value = R.id.expression_ll)
    private LinearLayout expressionLl;
    @BoundView(isClick = true, value = R.id.gc_tp_ll)
    private LinearLayout gcTpLl;
    @BoundView(isClick = true, value = R.id.gc_sp_ll)
    private LinearLayout gcSpLl;
    private Handler handler = new Handler();
    /**
     * Holder for the files of one upload batch; it is cleared before each batch so that earlier
     * images are not sent again.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Most images a post can carry; showPic asks the picker for num - list.size() more, so with
     * one image attached the picker allows two.
     */
    private int num = 3;
    /**
     * Comma-joined image paths sent with the post; while empty, the post has no image and the
     * video picker may open.
     */
    private String img = "";
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // img is set from the response here, but getImg below rebuilds it from the whole list,
            // so the joined list is what is kept.
            img = info.data;
            // Returned paths are appended, so images from earlier batches stay attached.
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            getImg();
        }
    });
    private GetUserSquareInsert getUserSquareInsert = new GetUserSquareInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // squareF is a static reference that may be null; when present it is refreshed so the
            // new post shows, and then this screen closes.
            if (SquareFragment.squareF != null) {
                SquareFragment.squareF.refreshData();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the message the insert request ended with.
            UtilToast.show(toast);
        }
    });

    protected EaseEmojiconMenuBase emojiconMenu;
    private List<EaseEmojiconGroupEntity> emojiconGroupList;

    @BoundView(R.id.emojicon_menu_container)
    protected FrameLayout emojiconMenuContainer;
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        // ADJUST_PAN pans the window for the keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true, 0.2f)  //单独指定下状态栏字体的颜色
                .init();  //必须调用方可应用以上所配置的参数
        // Asks for phone, storage, camera and contacts permissions under request code 100;
        // onRequestPermissionsResult passes the results back to PermissionGen.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                )
                .request();
        initView();
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Fetches the video rule text, which is shown in ruleTv when it arrives.
        getFilesVideoRule.execute();
    }

    private void initView() {
        titleTv.setText("发布");
        rightTv.setText("发贴");
        rightTv.setBackgroundResource(R.drawable.bg_circle5_grayeb);
        rightTv.setTextColor(getResources().getColor(R.color.gray_333));
        // Sizes the spacer under the transparent status bar to the status bar height, so the title
        // bar sits below it.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightTv, 87, 40);
        ScaleScreenHelperFactory.getInstance().loadViewPadding(rightTv, 0, 0, 0, 0);
        ScaleScreenHelperFactory.getInstance().loadViewSize(rightTv, 24);
        // Shows the city kept in preferences; the same stored value is sent as city when posting.
        addressTv.setText(BaseApplication.BasePreferences.readCity());
        releaseEt.setFocusable(true);
        releaseEt.setFocusableInTouchMode(true);
        releaseEt.requestFocus();

        releaseEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recolours the post button after every edit, since the text may have become the
                // only content or may have been emptied.
                isShowSend();
            }
        });

        // Grid adapter over list: tapping an image does nothing, the add tile opens the picture
        // dialog, and delete removes one path.
        adapter = new ReleasePicAdapter(this, list) {
            @Override
            public void onClick(int position) {

            }

            @Override
            public void onSelect() {
                showPic();
            }

            @Override
            public void onDelete(int position) {
                // Removing by position and then calling getImg keeps img in step with the grid;
                // deleting the middle of a,b,c leaves a,c.
                ReleaseActivity.this.list.remove(position);
                adapter.notifyDataSetChanged();
                getImg();
            }
        };
        picGv.setAdapter(adapter);
        //添加表情布局
        if (emojiconMenu == null) {
            emojiconMenu = (EaseEmojiconMenu) LayoutInflater.from(this).inflate(R.layout.ease_layout_emojicon_menu, null);
            if (emojiconGroupList == null) {
                emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
                emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays
                        .asList(EaseDefaultEmojiconDatas.getData())));
            }
            ((EaseEmojiconMenu) emojiconMenu).init(emojiconGroupList);
        }
        emojiconMenuContainer.addView(emojiconMenu);

        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Big expressions are skipped; other emoji have their text turned into smiley
                // spans by EaseSmileUtils and appended at the end of the field.
                if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.getEmojiText() != null) {
                        releaseEt.append(EaseSmileUtils.getSmiledText(context, emojicon.getEmojiText()));
                    }
                }
            }

            @Override
            public void onDeleteImageClicked() {
                if (!TextUtils.isEmpty(releaseEt.getText())) {
                    // A soft-keyboard DEL key-down is sent to the field so it deletes as the
                    // backspace key would; nothing is sent when the field is empty.
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    releaseEt.dispatchKeyEvent(event);
                }
            }
        });
        emojiconMenuContainer.setVisibility(View.GONE);
        emojiconMenu.setVisibility(View.GONE);
    }

    //获取图片路径已逗号隔开
    private void getImg() {
        // Each path gets a trailing comma and the last comma is cut, so [a, b] gives "a,b", while
        // an empty list leaves img empty.
        img = "";
        for (int i = 0; i < list.size(); i++) {
            img += list.get(i) + ",";
        }
        if (!img.equals("")) {
            img = img.substring(0, img.length() - 1);
        }
        // The image state changed, so the post button is recoloured.
        isShowSend();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results to PermissionGen, which matches them to the request made with
        // code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void showPic() {
        // Two-choice dialog: the top button starts the camera, and the bottom button opens the
        // multi-image picker without its own camera tile, limited to the slots left.
        CheckDialog dialog = new CheckDialog(this) {
            @Override
            protected void TopButton() {
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                Intent intent = new Intent(ReleaseActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, num - list.size());
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
        dialog.setTopText("拍照");
        dialog.setBottomText("从相册里选择");
        dialog.show();
    }

    @Override
    protected void resultPhotoPath(ImageView image, String picturePath) {
        // One picture replaces the batch in files and is uploaded alone; the success callback
        // appends the returned path to list.
        files.clear();
        files.add(new File(picturePath));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera pictures go in the sn directory under external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/sn";
    }

    @Override
    protected AppCrop getCrop() {
        // Crops to a 500 by 500 output without scaling smaller pictures up.
        return new AppCrop()
                .setCrop(true)
                .setOutputY(500)
                .setOutputX(500)
                .setScaleUpIfNeeded(false);
    }

    /**
     * Local path of the picked video; only the delete button clears it again.
     */
    private String videopath = "";
    /**
     * Read from the same DATA column as videopath, so it holds the video file's own path, which
     * Glide loads for the preview.
     */
    private String imagePath = "";
    /**
     * Value returned by the video upload and sent with the post; it stays empty until the upload
     * succeeds.
     */
    private String video = "";
    @BoundView(R.id.video_rl)
    private RelativeLayout videoRl;
    @BoundView(R.id.video_image)
    private ImageView videoImage;
    @BoundView(isClick = true, value = R.id.video_delete_ll)
    private LinearLayout videoDeleteLl;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without RESULT_OK, such as a cancelled picker, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 选择视频
            if (requestCode == 66) {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                String[] projection = new String[]{MediaStore.Video.Media.DATA};
                // Queries the media store for the file path of the chosen video.
                Cursor cursor = cr.query(uri, projection, null, null, null);
                // A picked item without a row or a file path in the media store is not taken.
                if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(projection[0]) < 0
                        || cursor.getString(cursor.getColumnIndex(projection[0])) == null) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    UtilToast.show("视频获取失败");
                    return;
                }
                videopath = cursor.getString(cursor.getColumnIndex(projection[0]));
                imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                cursor.close();
                videoFile = new File(videopath);
                // The video is uploaded right after it is picked; the preview appears only when
                // the upload succeeds.
                getFilesUploadVideo.multipartFile = videoFile;
                getFilesUploadVideo.execute();
            } else if (requestCode == REQUEST_CODE) {
                // Local paths from the picker are turned into files and uploaded as one batch,
                // replacing the previous batch in files.
                List<String> list = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                files.clear();
                for (int i = 0; i < list.size(); i++) {
                    files.add(new File(list.get(i)));
                }
                getFilesUpload.files = files;
                getFilesUpload.execute();
            }
        }
    }

    private File videoFile;

    private GetFilesUploadVideo getFilesUploadVideo = new GetFilesUploadVideo(new AsyCallBack<GetFilesUploadVideo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUploadVideo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Storing the returned value is what lets isShowSend count the video as content.
            video = info.data;
            Log.e("上传视频成功",info.data);
            videoRl.setVisibility(View.VISIBLE);
            Glide.with(context).load(imagePath).dontAnimate().placeholder(R.mipmap.zwt_yj).error(R.mipmap.zwt_yj)
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 5)).into(videoImage);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // The retry dialog is built once and reused; its submit reopens the video picker
            // through jumpVideo, which opens only while img is empty.
            if (tipsTwoDialog == null) {
                tipsTwoDialog = new TipsTwoDialog(ReleaseActivity.this) {
                    @Override
                    public void onSubmit() {
                        jumpVideo();
                        dismiss();
                    }
                };
            }
            tipsTwoDialog.setContent(toast);
            tipsTwoDialog.setSubmitText("重新上传");
            tipsTwoDialog.show();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Recolours the post button once the upload has ended.
            isShowSend();
        }
    });

    private GetFilesVideoRule getFilesVideoRule = new GetFilesVideoRule(new AsyCallBack<GetFilesVideoRule.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesVideoRule.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Shows the rule text returned by the server under the video area.
            ruleTv.setText(info.rule);
        }
    });

    @BoundView(R.id.rule_tv)
    private TextView ruleTv;
    private TipsTwoDialog tipsTwoDialog;

    private boolean isShowSend() {
        boolean isShow = false;
        // Content is any of trimmed text, img or video; typing only spaces with nothing uploaded
        // gives false and the grey button, and only the background differs between the two states.
        if (releaseEt.getText().toString().trim().equals("") && img.equals("") && video.equals("")) {
            isShow = false;
            rightTv.setBackgroundResource(R.drawable.bg_circle5_grayeb);
            rightTv.setTextColor(getResources().getColor(R.color.gray_333));
        } else {
            isShow = true;
            rightTv.setBackgroundResource(R.drawable.bg_circle5_maincolor);
            rightTv.setTextColor(getResources().getColor(R.color.gray_333));
        }
        return isShow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expression_ll://表情
                toggleEmojicon();
                break;
            case R.id.left_ll:
                // Closes the keyboard before leaving the screen.
                hideKeyboard();
                finish();
                break;
            case R.id.gc_tp_ll://图片
                // Images can be added only while no video is chosen and fewer than num are attached.
                // videopath is set as soon as a video is picked, before its upload finishes.
                if (videopath.equals("") && list.size() < num) {
                    showPic();
                }
                break;
            case R.id.gc_sp_ll://视频
                jumpVideo();
                break;
            case R.id.video_delete_ll://删除视频
                // Clearing videopath and video enables the image button again and drops the video
                // from the post.
                videopath = "";
                imagePath = "";
                video = "";
                videoRl.setVisibility(View.GONE);
                isShowSend();
                break;
            case R.id.right_tv://发帖
                String data = releaseEt.getText().toString().trim();
                // Posting goes ahead only when isShowSend finds content; otherwise the tap does
                // nothing.
                if (isShowSend()) {
                    // Sends the trimmed text, img and video (either may be empty), the user id,
                    // and the stored latitude, longitude and city.
                    getUserSquareInsert.content = data;
                    getUserSquareInsert.img = img;
                    getUserSquareInsert.video = video;
                    getUserSquareInsert.userId = BaseApplication.BasePreferences.readUID();
                    getUserSquareInsert.latitude = BaseApplication.BasePreferences.readLat();
                    getUserSquareInsert.longitude = BaseApplication.BasePreferences.readLng();
                    getUserSquareInsert.city = BaseApplication.BasePreferences.readCity();
                    getUserSquareInsert.execute();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    private void jumpVideo() {
        // The video picker opens only when no image is attached; its result comes back under
        // request code 66.
        if (img.equals("")) {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 66);
        }
    }

    //表情的显示与隐藏
    protected void toggleEmojicon() {
        // From hidden, the keyboard is hidden first and the handler shows the panel 50 ms later;
        // otherwise the menu's own visibility decides whether both views are hidden or shown.
        if (emojiconMenuContainer.getVisibility() == View.GONE) {
            hideKeyboard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiconMenuContainer.setVisibility(View.VISIBLE);
                    emojiconMenu.setVisibility(View.VISIBLE);
                }
            }, 50);

        } else {
            if (emojiconMenu.getVisibility() == View.VISIBLE) {
                emojiconMenuContainer.setVisibility(View.GONE);
                emojiconMenu.setVisibility(View.GONE);
            } else {
                emojiconMenuContainer.setVisibility(View.VISIBLE);
                emojiconMenu.setVisibility(View.VISIBLE);
            }
        }

    }

    //隐藏键盘
    protected void hideKeyboard() {
        // Skipped when the window's soft input mode equals the hidden state; the keyboard is
        // closed through the focused view's window token, so nothing happens without a focused
        // view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
