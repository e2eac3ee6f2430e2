// Stand-in for the EaseUI kit's FileUtils: copies a downloaded image or video into the gallery through MediaStore.
package com.hyphenate.easeui.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class FileUtils {

    public static void saveImage(Context context, File file) {
        save(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", Environment.DIRECTORY_PICTURES);
    }

    public static void saveVideo(Context context, File file) {
        save(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", Environment.DIRECTORY_MOVIES);
    }

    private static void save(Context context, File file, Uri collection, String mime, String dir) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, type != null && type.startsWith(mime.substring(0, 6)) ? type : mime);
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            return;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("FileUtils", "save", e);
            resolver.delete(uri, null, null);
        }
    }
}
