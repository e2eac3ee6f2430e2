/*
 * Files a complaint against a group. Reasons are fetched on start and shown in a ReportView.
 * Picking "其他原因" reveals a free-text box. Up to three images can be attached by camera or gallery,
 * and each one is uploaded as soon as it is picked. `list` holds the uploaded image values shown
 * by the grid, and `img` is rebuilt from `list` as a comma-joined string after every add or
 * delete. `title` holds the chosen reason. Submit validates the reason and text, then sends user,
 * group owner, group, content and `img` through GetGroupReportInsert and closes on success.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.ComplainPicAdapter;
import com.talrefen.seeknet.conn.GetFilesUpload;
import com.talrefen.seeknet.conn.GetGroupReportInsert;
import com.talrefen.seeknet.conn.GetReportReason;
import com.talrefen.seeknet.dialog.CheckDialog;
import com.talrefen.seeknet.model.ReportItem;
import com.talrefen.seeknet.view.HotLayout;
import com.talrefen.seeknet.view.ReportView;
import com.gyf.immersionbar.ImmersionBar;
import com.module.selector.MultiImageSelectorActivity;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/*
    投诉
 */
public class ComplaintActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.report_view)
    private ReportView reportView;
    @BoundView(R.id.complain_gv)
    private AppAdaptGrid complainGv;
    @BoundView(isClick = true, value = R.id.submit_tv)
    private TextView submitTv;
    @BoundView(R.id.text_lenght_tv)
    private TextView textLenghtTv;
    @BoundView(R.id.complain_content_et)
    private EditText complainContentEt;
    @BoundView(R.id.complain_content_rl)
    private RelativeLayout complainContentRl;
    /**
     * Starts null and is only set after an upload or a delete, so a complaint with no image ever
     * touched sends null here.
     */
    private String img;
    private ComplainPicAdapter adapter;
    private int REQUEST_CODE = 1000;
    /**
     * Uploaded image values in display order; the adapter shares this same list, so changes appear
     * after notifyDataSetChanged.
     */
    private List<String> list = new ArrayList<>();
    private List<ReportItem> reportList = new ArrayList<>();
    /**
     * Replaces the reason list, hands it to the view, then selects the child view at the same
     * index for each item flagged `isChooice`. This relies on the view's children being in list
     * order.
     */
    private GetReportReason getReportReason = new GetReportReason(new AsyCallBack<GetReportReason.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReportReason.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            reportList.clear();
            reportList.addAll(info.list);
            reportView.setItemlist(reportList);
            for (int i = 0; i < reportList.size(); i++) {
                if (reportList.get(i).isChooice) reportView.setSelect(reportView.getChildAt(i), false);
            }
        }
    });
    private List<File> files = new ArrayList<>();
    /**
     * Image cap: the gallery may pick `num - list.size()` more, so with one already uploaded at
     * most two more can be chosen.
     */
    private int num = 3;
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {//【图片上传】
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // This value is replaced right away by getImg, which rebuilds `img` from the whole of
            // `list`, now including the new upload.
            img = info.data;
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            getImg();
        }
    });
    private GetGroupReportInsert getGroupReportInsert = new GetGroupReportInsert(new AsyCallBack<Object>() {// 【提交投诉】
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The page closes only on success; onEnd shows the server's toast either way.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * The defaults are overwritten in onCreate, and the intent yields null if an extra is missing.
     */
    private String groupId = "";
    private String groupOwnerId = "";
    /**
     * "" means no reason picked yet; submit treats that as incomplete.
     */
    private String title = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // 沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();

        groupId = getIntent().getStringExtra("groupId");
        groupOwnerId = getIntent().getStringExtra("groupOwnerId");

        initView();
        initData();
    }

    private void initData() {
        getReportReason.execute();
    }

    private void initView() {
        titleTv.setText("投诉");
        // Sizes the title-bar spacer to the status-bar height, since the status bar is made
        // transparent above.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        reportView.setOnItemClickListener(new HotLayout.OnItemClickListener<ReportItem>() {
            @Override
            public void onItemClick(View view, boolean isOpen, ReportItem data) {
                // Every click records the clicked reason's title. Only "其他原因" shows the text box,
                // and any other choice hides it again, so text typed there is then not sent.
                title = data.title;
                if (title.equals("其他原因")) {
                    complainContentRl.setVisibility(View.VISIBLE);
                } else {
                    complainContentRl.setVisibility(View.GONE);
                }
            }
        });
        // 说明文字TextWatcher
        complainContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = complainContentEt.getText().toString().trim();
                // Shows the trimmed length, so "  abc " displays "3/200".
                textLenghtTv.setText(content.length() + "/" + 200);
            }
        });

        adapter = new ComplainPicAdapter(this, list) {

            @Override
            public void onSelect() {
                showPic();
            }

            @Override
            public void onDelete(int i) {
                // After a delete, `img` is rebuilt so the removed image is not submitted.
                list.remove(i);
                adapter.notifyDataSetChanged();
                getImg();
            }

            @Override
            public void onClick(int i) {

            }
        };
        complainGv.setAdapter(adapter);
    }


    /**
     * Joins `list` with commas and drops the trailing one: ["a","b"] gives "a,b," and then "a,b";
     * an empty list leaves "".
     */
    private void getImg() {
        img = "";
        for (int i = 0; i < list.size(); i++) {
            img = img + list.get(i) + ",";
        }
        if (!img.equals("")) {
            img = img.substring(0, img.length() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.submit_tv:

                String content = "";
                // With "其他原因", the typed text is required and sent as content. With no reason
                // chosen yet nothing is sent. Any other reason sends its own title as content.
                if (title.equals("其他原因")) {
                    content = complainContentEt.getText().toString().trim();
                    if (content.equals("")) {
                        UtilToast.show(getResources().getString(R.string.report_hint));
                        return;
                    }
                } else if (title.equals("")) {
                    UtilToast.show(getResources().getString(R.string.report_hint));
                    return;
                } else {
                    content = title;
                }
                // The complainant is the stored uid and the accused user is the group owner passed
                // in by the caller.
                getGroupReportInsert.userId = BaseApplication.BasePreferences.readUID();
                getGroupReportInsert.groupUserId = groupOwnerId;
                getGroupReportInsert.content = content;
                getGroupReportInsert.groupId = groupId;
                getGroupReportInsert.img = img;
                getGroupReportInsert.execute();

                break;

        }
    }

    // 拍照或从相册选择图片
    private void showPic() {
        // The top button goes to the base class camera flow and the bottom one to the multi-image
        // gallery picker.
        CheckDialog checkDialog = new CheckDialog(context) {
            @Override
            protected void TopButton() {
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                //从相册中选图
                Intent intent = new Intent(ComplaintActivity.this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                // 最大图片选择数量
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, num - list.size());
                // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                ComplaintActivity.this.startActivityForResult(intent, REQUEST_CODE);
            }
        };
        checkDialog.setTopText("拍照");
        checkDialog.setBottomText("从相册里选择");
        checkDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String imgPath) {
        // Only the new photo is uploaded; earlier images already live in `list`.
        files.clear();
        File file = new File(imgPath);
        files.add(file);
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera images go into an "sn" folder under external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "sn";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass gets every result first; below, only this page's gallery request with
        // RESULT_OK is handled, so a cancelled pick changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            // As with the camera path, only the newly picked files are uploaded, and their results
            // are appended to `list` by the upload callback.
            files.clear();
            for (int i = 0; i < results.size(); i++) {
                File filepath = new File(results.get(i));
                files.add(filepath);
            }
            getFilesUpload.files = files;
            getFilesUpload.execute();
        }
    }
}
