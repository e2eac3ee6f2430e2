/*
 * Loads an image URL into an ImageView with Glide, showing the same placeholder while loading and
 * on error. The bitmap is center-cropped first and then rounded with a 5 dp radius, so the corners
 * are cut on the cropped image.
 */
package com.talrefen.seeknet.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.view.GlideRoundTransform;

public class GlideUtil {

    public static void loadPicture(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.mipmap.zwt_yj)
                .error(R.mipmap.zwt_yj)
                .transform(new CenterCrop(), new GlideRoundTransform(imageView.getContext(), 5))
                .into(imageView);
    }
}
