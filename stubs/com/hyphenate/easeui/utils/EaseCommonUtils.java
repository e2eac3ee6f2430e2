// Stand-in for the EaseUI kit's EaseCommonUtils: the class name of the activity in front ("" when none).
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;

import com.zcx.helper.activity.AppV4Activity;

public class EaseCommonUtils {

    public static String getTopActivity(Context context) {
        Activity top = AppV4Activity.top();
        return top == null ? "" : top.getClass().getName();
    }
}
