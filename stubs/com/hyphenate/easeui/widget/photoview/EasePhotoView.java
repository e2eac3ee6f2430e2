// Stand-in for the EaseUI kit's EasePhotoView: an ImageView showing the whole picture (no zoom).
package com.hyphenate.easeui.widget.photoview;

import android.content.Context;
import android.widget.ImageView;

public class EasePhotoView extends ImageView {

    public EasePhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
