/*
 * Holds the gift menu listener for panels built on LinearLayout. Subclasses read the protected
 * field directly and must check it for null, since nothing requires setGiftMenuListener to be
 * called.
 */
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseGift;

/**
 * 用于显示礼物panel基础部分.此空间已经包括礼物面板，如果需要添加自己其他的控件，可以定义继承此Base类.
 */
public class EaseGiftMenuBase extends LinearLayout {

    protected EaseGiftMenuListener listener;

    public EaseGiftMenuBase(Context context) {
        super(context);
    }
    public EaseGiftMenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public EaseGiftMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加监听事件
     * @param listener
     */
    public void setGiftMenuListener(EaseGiftMenuListener listener){
        this.listener=listener;
    }
    /**
     * 礼物菜单监听
     */
    public static interface EaseGiftMenuListener {
        /**
         * 赠送选中的礼物
         * @param gift
         */
        void onSend(EaseGift gift);

        /**
         * Called when the user taps the recharge area; unlike onSend, it passes no gift.
         */
        void onRecharge();
    }
}
