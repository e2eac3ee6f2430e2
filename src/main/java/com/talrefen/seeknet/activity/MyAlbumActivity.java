/*
 * Manages the user's photo album in a three-column pull-to-refresh grid. Pages come from
 * GetUserSelectImg. The first page (type 0) replaces the lists and load-more pages (type 1)
 * append, while iconList keeps the records used for deletion and the full-size viewer. Adding a
 * photo, from the camera or a picker, uploads the file with GetFilesUpload, then
 * GetMakePictureInsert registers the returned path, and a successful insert reloads page 1.
 * Deleting confirms in a dialog, calls GetMakePictureDelete with the id taken from iconList, and
 * also reloads page 1.
 */
package com.talrefen.seeknet.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.AlbumAdapter;
import com.talrefen.seeknet.conn.GetFilesUpload;
import com.talrefen.seeknet.conn.GetMakePictureDelete;
import com.talrefen.seeknet.conn.GetMakePictureInsert;
import com.talrefen.seeknet.conn.GetUserSelectImg;
import com.talrefen.seeknet.dialog.CheckDialog;
import com.talrefen.seeknet.dialog.EmptyDialog;
import com.talrefen.seeknet.model.AlbumItem;
import com.talrefen.seeknet.model.Icon;
import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.module.selector.MultiImageSelectorActivity;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * @Description 相册
 */
public class MyAlbumActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(value = R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.my_album_xr)
    private XRecyclerView myAlbumXr;
    private AlbumAdapter adapter;
    /**
     * Request code that ties the image-picker launch in showPic() to its result in
     * onActivityResult.
     */
    private int REQUEST_CODE = 1000;
    //相册列表(图片试试显示)
    private List<AlbumItem> list = new ArrayList<>();
    //本地选取或拍照的图片
    private List<File> files = new ArrayList<>();
    //获取到的图片路径
    private String img = "";
    /**
     * Most recent page response. onLoadMore reads total_page from it and treats null as having no
     * more data.
     */
    private GetUserSelectImg.Info info;

    /**
     * 上传文件
     */
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The server path of the uploaded file is passed straight into the insert request. A
            // picture is only added to the album after this upload succeeds.
            img = info.data;
            getMakePictureInsert.userId = BaseApplication.BasePreferences.readUID();
            getMakePictureInsert.img = img;
            getMakePictureInsert.execute();
        }
    });
    private EmptyDialog deleteDialog;
    //相册(大图使用)
    private ArrayList<Icon> iconList = new ArrayList<>();
    //页码数
    private int page = 1;

    /**
     * 我的相册
     */
    private GetUserSelectImg getUserSelectImg = new GetUserSelectImg(new AsyCallBack<GetUserSelectImg.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetUserSelectImg.Info imgInfo) throws Exception {
            super.onSuccess(toast, type, imgInfo);
            info = imgInfo;
            // Type 0 is a refresh, so the grid list, the adapter and iconList all start empty
            // again before the new items are added.
            if (type == 0) {
                list.clear();
                adapter.clear();
                iconList.clear();
            }
            // Each item's indexPo is shifted by the number of icons already held, so indexes keep
            // counting across pages. For example, after a first page of 9 icons, an item arriving
            // with indexPo 2 becomes 11 and still points at its own entry in iconList. This runs
            // before iconList grows.
            for (AlbumItem item : imgInfo.albumItems) {
                item.indexPo += iconList.size();
            }
            list.addAll(imgInfo.albumItems);
            // While the grid holds fewer than 9 entries, an empty-image item is added to act as
            // the add slot. With 4 photos, it gets indexPo 5 and becomes the fifth cell.
            if (list.size() < 9) {
                AlbumItem albumItem = new AlbumItem();
                albumItem.indexPo = list.size() + 1;
                albumItem.iconImg = "";
                list.add(albumItem);
            }
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            iconList.addAll(imgInfo.iconList);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed fetch empties the grid, but info and iconList keep their previous contents.
            super.onFail(toast, type);
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Ends both the refresh and load-more spinners, whatever the outcome.
            super.onEnd(toast, type);
            myAlbumXr.refreshComplete();
            myAlbumXr.loadMoreComplete();
        }


    });

    /**
     * 新增图片
     */
    private GetMakePictureInsert getMakePictureInsert = new GetMakePictureInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Reloads from page 1 without showing progress, so the new picture appears in the grid
            // and iconList.
            initData(false, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server toast is shown after both success and failure.
            UtilToast.show(toast);

        }
    });

    /**
     * 删除图片
     */
    private GetMakePictureDelete getMakePictureDelete = new GetMakePictureDelete(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Like the insert callback, this reloads page 1 so the grid and the iconList indexes
            // match the server again.
            initData(false, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        ImmersionBar.with(MyAlbumActivity.this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        // 动态授权
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        initView();
        // The first load shows progress, while later refreshes pass false.
        initData(true, 0);
    }

    private void initData(boolean show, int type) {
        // Type 0 always goes back to page 1. Type 1 uses the page that onLoadMore has already
        // advanced.
        if (type == 0)
            page = 1;
        getUserSelectImg.pageNo = page;
        getUserSelectImg.userId = BaseApplication.BasePreferences.readUID();
        getUserSelectImg.execute(show, type);
    }

    private void initView() {
        titleTv.setText(getResources().getString(R.string.my_album));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        myAlbumXr.setLayoutManager(gridLayoutManager);
        myAlbumXr.setPullRefreshEnabled(true);
        myAlbumXr.setLoadingMoreEnabled(true);
        myAlbumXr.setRefreshProgressStyle(22);
        myAlbumXr.setLoadingMoreProgressStyle(7);
        adapter = new AlbumAdapter(this);
        myAlbumXr.setAdapter(adapter);
        myAlbumXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                if (info == null) {
                    UtilToast.show("暂无更多数据");
                    myAlbumXr.refreshComplete();
                    myAlbumXr.loadMoreComplete();
                    return;
                }
                // The page number only advances while it is below total_page. For example, with
                // total_page 3, pages 2 and 3 are fetched and the next pull just shows the
                // no-more-data toast.
                if (page < info.total_page) {
                    ++page;
                    initData(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    myAlbumXr.refreshComplete();
                    myAlbumXr.loadMoreComplete();
                }

            }
        });
        adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onDelete(int indexPo) {
                // Kept in a field because the dialog is built once and reused. onRight therefore
                // reads the index from the latest onDelete call, not from the first one.
                deletePo = indexPo;
                if (deleteDialog == null) {
                    deleteDialog = new EmptyDialog(MyAlbumActivity.this) {
                        @Override
                        protected void onRight() {
                            dismiss();
                            getMakePictureDelete.userId = BaseApplication.BasePreferences.readUID();
                            // deletePo is an indexPo, used as a position in iconList. This is why
                            // the page offset applied to indexPo in the list callback matters
                            // here.
                            getMakePictureDelete.id = iconList.get(deletePo).id;
                            getMakePictureDelete.execute();
                        }

                        @Override
                        protected void onLeft() {
                            dismiss();
                        }
                    };
                    deleteDialog.setTitle("确定要删除吗？");
                    deleteDialog.setLeftText("取消");
                    deleteDialog.setRightText("确定");
                }
                deleteDialog.show();
            }

            @Override
            public void onItem(int position) {
                // The viewer gets a copy of iconList through BaseApplication.list, so later
                // reloads here do not change what it is showing.
                BaseApplication.list = (ArrayList<Icon>) iconList.clone();
                startActivity(new Intent(context, BigIconActivity.class).putExtra("position", position));
            }

            @Override
            public void onAddItem() {
                showPic();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }

    /**
     * Index of the picture awaiting delete confirmation. It is set in onDelete and read by the
     * dialog's confirm button.
     */
    private int deletePo = 0;

    /**
     * 选择
     */
    private void showPic() {
        CheckDialog checkDialog = new CheckDialog(context) {
            @Override
            protected void TopButton() {
                // Opens the camera through the base picture activity. The cropped result then
                // comes back through resultPhotoPath below.
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                Intent intent = new Intent(MyAlbumActivity.this, MultiImageSelectorActivity.class);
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
        // Passes permission results to PermissionGen for the request sent in onCreate.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void resultPhotoPath(ImageView view, String path) {
        // files is cleared so that only this one image is uploaded.
        files.clear();
        files.add(new File(path));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    //拍照图片所在文件夹
    @Override
    protected String getCameraAbsolutePath() {
        // Folder for camera shots: an sn directory under the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/sn";
    }

    @Override
    protected AppCrop getCrop() {
        // Camera shots are cropped to a 500 by 550 output without enlarging smaller images.
        return new AppCrop()
                //是否剪切，
                .setCrop(true)
                //设置裁剪的高度
                .setOutputY(550)
                //设置裁剪的宽度
                .setOutputX(500)
                //不放大填充
                .setScaleUpIfNeeded(false);
    }

    /**
     * 相册返回的图片集
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying REQUEST_CODE is handled. Every returned path is added
        // to one upload, which the single-selection limit keeps to one file.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                List<String> list_picture = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                files.clear();
                for (int i = 0; i < list_picture.size(); i++) {
                    files.add(new File(list_picture.get(i)));
                }
                getFilesUpload.files = files;
                getFilesUpload.execute();
            }
        }
    }
}
