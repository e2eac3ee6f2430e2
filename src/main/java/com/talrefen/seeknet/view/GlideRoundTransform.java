/*
 * Glide transformation that rounds a bitmap's corners with a radius given in dp. The constructor
 * converts dp to pixels once with the screen density, e.g. 5 dp at density 3.0 gives 15 px, and
 * that pixel value feeds both the rounding and the cache key.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private int radius;

    public GlideRoundTransform(Context context, int dp) {
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Different radii give different keys, so a 15 px and a 10 px result of the same image are
        // cached apart.
        messageDigest.update(("GlideRoundTransform" + radius).getBytes());
    }
}
