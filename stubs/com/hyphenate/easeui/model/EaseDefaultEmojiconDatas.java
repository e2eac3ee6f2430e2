// Stand-in for the EaseUI kit's EaseDefaultEmojiconDatas: the default emoji set, as Unicode emoji text.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.domain.EaseEmojicon;

public class EaseDefaultEmojiconDatas {
    private static final EaseEmojicon[] DATA = new EaseEmojicon[40];

    static {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = new EaseEmojicon(new String(Character.toChars(0x1F600 + i)), EaseEmojicon.Type.NORMAL);
        }
    }

    public static EaseEmojicon[] getData() {
        return DATA;
    }
}
