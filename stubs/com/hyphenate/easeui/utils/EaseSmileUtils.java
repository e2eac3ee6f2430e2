// Stand-in for the EaseUI kit's EaseSmileUtils: emojis are Unicode text here, so the text is returned as a Spannable.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
