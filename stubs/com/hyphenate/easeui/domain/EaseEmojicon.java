// Stand-in for the EaseUI kit's EaseEmojicon: one emoji, its text and its type.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    private String emojiText;
    private Type type;

    public EaseEmojicon(String emojiText, Type type) {
        this.emojiText = emojiText;
        this.type = type;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        NORMAL, BIG_EXPRESSION
    }
}
