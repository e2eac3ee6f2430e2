/*
 * Builds a gift picker panel: it hands the gift list to an EaseGiftPagerView, keeps the gift last
 * tapped there, and keeps the user's balance. The pager reports its page count, page changes and
 * taps through an inner listener, which updates the page indicator and the gift name label. The
 * send button checks the balance against the selected gift's price before passing the gift to the
 * listener held by the base class. The recharge area forwards straight to that listener.
 */
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseGift;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * gift menu
 */
public class EaseGiftMenu extends EaseGiftMenuBase {

    private EaseGiftPagerView pagerView;
    private LinearLayout llFaceContainer;
    private EaseEmojiconIndicatorView giftIndicatorView;

    private List<EaseGift> giftLists = new ArrayList<>();

    private LinearLayout chongzhiLl;
    private TextView userTbTv;
    private TextView giftNameTv;
    private TextView sendTv;
    private EaseGift gift;
    /**
     * Balance shown in userTbTv and checked on send; it stays 0 until init(gifts, tuBi) receives a
     * non-empty string.
     */
    private int userTuBi = 0;

    public EaseGiftMenu(Context context) {
        super(context);
        init(context, null);
    }

    public EaseGiftMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EaseGiftMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context).inflate(R.layout.ease_widget_gift, this);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        pagerView = (EaseGiftPagerView) findViewById(R.id.pager_view);
        llFaceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        chongzhiLl = (LinearLayout) findViewById(R.id.chongzhi_ll);
        userTbTv = (TextView) findViewById(R.id.user_tb_tv);
        giftNameTv = (TextView) findViewById(R.id.gift_name_tv);
        sendTv = (TextView) findViewById(R.id.send_tv);
        giftIndicatorView = (EaseEmojiconIndicatorView) findViewById(R.id.giftIindicator_view);

        chongzhiLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //  充值
                if (listener != null) {
                    listener.onRecharge();
                }
            }
        });

        sendTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //  赠送
                if (listener != null && gift != null) {
                    // The price is parsed on every tap, so a price that is not an integer string
                    // throws here; with a balance of 50 and a price of "80", the toast is shown
                    // and onSend is not called.
                    if (userTuBi < Integer.parseInt(gift.getPrice())) {
                        UtilToast.show("图币不足，请充值");
                    } else {
                        listener.onSend(gift);
                    }
                } else {
                    // Reached both when no gift has been tapped yet and when no listener has been
                    // set.
                    UtilToast.show("请选择礼物");
                }
            }
        });

        // Called with 1 before any gifts arrive; the real page count comes later through
        // onPagerViewInited.
        giftIndicatorView.init(1);
    }

    public void init(List<EaseGift> gifts, String tuBi) {
        // An empty string keeps the previous balance instead of resetting it.
        if (!tuBi.equals("")) {
            userTuBi = Integer.parseInt(tuBi);
        }
        if (userTbTv != null) {
            userTbTv.setText("" + userTuBi);
        }

        if (gifts != null && gifts.size() != 0) {
            // The pager is rebuilt only when the size changes, so a new list of the same length as
            // the current one is ignored.
            if (giftLists.size() != gifts.size()) {
                giftLists.clear();
                giftLists.addAll(gifts);
                // The listener must be set before pagerView.init, because init reports the page
                // count to it at its end.
                pagerView.setPagerViewListener(new GiftPagerViewListener());
                pagerView.init(gifts);
            }
        }
    }

    private class GiftPagerViewListener implements EaseGiftPagerView.EaseGiftPagerViewListener {

        @Override
        public void onPagerViewInited(int groupMaxPageSize, int firstGroupPageSize) {
            // The pager calls this as (1, maxPageCount), so firstGroupPageSize carries the page
            // count here.
            giftIndicatorView.updateIndicator(firstGroupPageSize);
        }

        @Override
        public void onPositionChanged(int pageCount, int position) {
            giftIndicatorView.selectTo(position);
        }

        @Override
        public void onClicked(EaseGift easeGift) {
            // Stored for the send button, and replaced only when another gift is tapped.
            gift = easeGift;
            if (giftNameTv != null){
                giftNameTv.setText(easeGift.getName());
            }
        }
    }
}
