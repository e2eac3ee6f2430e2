// Stand-in for the zcx helper framework: takes a photo with the camera app into getCameraAbsolutePath(),
// crops it centred to the AppCrop size when getCrop() asks, and hands the file path to resultPhotoPath.
package com.zcx.helper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.zcx.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;

public class AppV4PictureActivity extends AppV4Activity {
    private static final int CAMERA = 7301;
    private ImageView cameraImage;
    private File cameraFile;

    protected void startCamera(ImageView imageView) {
        File dir = new File(getCameraAbsolutePath());
        if (!dir.mkdirs() && !dir.isDirectory()) {
            dir = getExternalFilesDir(null);
        }
        cameraImage = imageView;
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA);
    }

    protected void resultPhotoPath(ImageView imageView, String path) {
    }

    protected String getCameraAbsolutePath() {
        return getCacheDir().getAbsolutePath();
    }

    protected AppCrop getCrop() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA || resultCode != RESULT_OK || cameraFile == null || !cameraFile.exists()) {
            return;
        }
        AppCrop crop = getCrop();
        String path = cameraFile.getAbsolutePath();
        if (crop != null && crop.crop) {
            path = crop(path, crop);
        }
        resultPhotoPath(cameraImage, path);
    }

    private String crop(String path, AppCrop crop) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        float scale = Math.max(crop.outputX / (float) source.getWidth(), crop.outputY / (float) source.getHeight());
        if (scale > 1 && !crop.scaleUpIfNeeded) {
            scale = 1;
        }
        int w = Math.min(source.getWidth(), Math.round(crop.outputX / scale));
        int h = Math.min(source.getHeight(), Math.round(crop.outputY / scale));
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        Bitmap out = Bitmap.createScaledBitmap(cut, Math.round(w * scale), Math.round(h * scale), true);
        File file = new File(cameraFile.getParentFile(), "crop_" + cameraFile.getName());
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }
}
