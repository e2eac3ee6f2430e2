/*
 * Callbacks AndroidDownloadManager posts to the main thread: start, saved file path, or the error.
 */
package com.talrefen.seeknet.util;

public interface AndroidDownloadManagerListener {
    void onPrepare();

    void onSuccess(String path);

    void onFailed(Throwable throwable);
}
