package com.talrefen.seeknet.activity;

import android.util.Log;

import com.talrefen.seeknet.util.AndroidDownloadManagerListener;
import com.hyphenate.easeui.utils.FileUtils;
import com.zcx.helper.util.UtilToast;

import java.io.File;

/**
 * Reports the result of a BigIconActivity image save. It shows a toast for either outcome, passes
 * the file to FileUtils.saveImage on success, and sets downloadEnded in both cases.
 */
class ImageDownloadListener implements AndroidDownloadManagerListener {
    final BigIconActivity activity;
    ImageDownloadListener(BigIconActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPrepare() {
        Log.d("downloadImage", "onPrepare");
    }

    @Override
    public void onSuccess(String pathURL) {
        UtilToast.show("图片已保存到相册");
        File file = new File(pathURL);
        // 直接通知更新
        FileUtils.saveImage(activity, file);
        activity.downloadEnded = true;
        Log.d("downloadVideo", "onSuccess >>>>" + pathURL);
    }

    @Override
    public void onFailed(Throwable e) {
        UtilToast.show("图片下载失败，请重新下载！");
        Log.e("downloadVideo", "onFailed", e);
        activity.downloadEnded = true;
    }
}
