/*
 * Downloads a URL into the app's external Downloads directory and reports each stage to a listener
 * on the main thread. download() does the transfer on the thread that calls it, so it must run off
 * the main thread, where Android forbids network access; only the callbacks are posted to the main
 * looper. Calls go in order: construct, setListener, then download; the listener has to be set
 * first because every stage calls it without a null check.
 */
package com.talrefen.seeknet.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class AndroidDownloadManager {
    private Context context;
    private String url;
    private AndroidDownloadManagerListener listener;
    /**
     * Bound to the main looper so onPrepare, onSuccess and onFailed run on the UI thread whatever
     * thread calls download().
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AndroidDownloadManager(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    public void download() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrepare();
            }
        });
        try {
            // The file is named after the URL's last path segment, so a path ending in
            // /files/app.apk saves as app.apk; FileOutputStream overwrites any existing file of
            // that name.
            final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(url).getLastPathSegment());
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Posted only after try-with-resources has closed both streams, so the path passed to
            // onSuccess names a fully written file.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(file.getAbsolutePath());
                }
            });
        } catch (final Exception e) {
            // Any failure, such as a malformed URL or an I/O error mid-copy, goes to onFailed
            // instead of onSuccess; e is final so the posted Runnable can capture it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(e);
                }
            });
        }
    }
}
