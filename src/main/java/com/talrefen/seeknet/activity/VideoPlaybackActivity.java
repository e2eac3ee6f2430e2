/*
 * Plays the video URL passed as the "video" extra in a JzvdStd player, starting as soon as the
 * screen is created. The right button opens a dialog whose only visible action downloads the video
 * on a new thread and hands the finished file to FileUtils.saveVideo. Playback is released when
 * the activity pauses and resumed through the player's static hooks. The back key goes to the
 * player first and closes the activity only if the player does not consume it.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.dialog.CheckDialog;
import com.talrefen.seeknet.util.AndroidDownloadManager;
import com.talrefen.seeknet.util.AndroidDownloadManagerListener;
import com.hyphenate.easeui.utils.FileUtils;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

import java.io.File;

public class VideoPlaybackActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.left_img)
    private ImageView leftImg;
    @BoundView(R.id.video_jzvd)
    private JzvdStd videoJzvd;
    @BoundView(isClick = true,value = R.id.right_ll)
    private LinearLayout rightLl;
    
    private String video = "";
    private CheckDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playback);
        
        video = getIntent().getStringExtra("video");
        initView();
    }
    
    private void initView() {
        videoJzvd.backButton.setVisibility(View.VISIBLE);
        videoJzvd.thumbImageView.setAdjustViewBounds(true);
        videoJzvd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    
        // These are static flags, so they apply to every JzvdStd player in the process, not only
        // this one: no saved playback position and no tool bar.
        JzvdStd.SAVE_PROGRESS = false;
        JzvdStd.TOOL_BAR_EXIST = false;
        // An empty title and the normal screen mode are passed to the player.
        videoJzvd.setUp(video, "", Jzvd.SCREEN_NORMAL);
    
        videoJzvd.startVideo();
    }
    
    private void showSave(String videoUrl) {
        if(dialog == null){
            // Built only once, so the dialog keeps the path from the first call. Later calls reuse
            // that path.
            dialog = new CheckDialog(this) {
                @Override
                protected void TopButton() {
                
                }
            
                @Override
                protected void BottomButton() {
                    downLoadVideo(videoUrl);
                    cancel();
                }
            };
        }
        // The top button is hidden on every show, which leaves 保存到相册 as the only action. Choosing
        // it starts the download and cancels the dialog.
        dialog.setTopVisiable(View.GONE);
        dialog.setBottomText("保存到相册");
        dialog.show();
    }
    boolean downloadEnded = false;
    private void downLoadVideo(String path) {
        // The download manager is created and started on a new thread. Success and failure each
        // show a toast and set downloadEnded.
        new Thread(() -> new AndroidDownloadManager(VideoPlaybackActivity.this, path).setListener(new AndroidDownloadManagerListener() {
            @Override
            public void onPrepare() {
                Log.d("downloadImage", "onPrepare");
            }
            
            @Override
            public void onSuccess(String path) {
                UtilToast.show("视频已保存到相册");
                FileUtils.saveVideo(VideoPlaybackActivity.this, new File(path));
                downloadEnded = true;
                Log.d("downloadVideo", "onSuccess >>>>" + path);
            }
            
            @Override
            public void onFailed(Throwable e) {
                UtilToast.show("视频下载失败，请重新下载！");
                Log.e("downloadVideo", "onFailed", e);
                downloadEnded = true;
            }
        })
        .download()).start();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
    }
    
    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // All videos are released when the activity pauses, before the player's pause hook runs.
        Jzvd.releaseAllVideos();
        JzvdStd.goOnPlayOnPause();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_ll:
                showSave(video);
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
