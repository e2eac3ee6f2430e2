/*
 * Robolectric test of EaseGiftMenu's send button against the balance. It shows the menu in a bare
 * AppV4Activity, records gifts passed to onSend, and initializes two gifts priced 5 and 50 with a
 * balance of 10. It then checks three cases in order: sending with nothing chosen, choosing the 50
 * gift, and choosing the 5 gift; only the last reaches the listener.
 */
package com.hyphenate.easeui.widget.emojicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseGift;
import com.zcx.helper.activity.AppV4Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EaseGiftMenuTest {

    @Test
    public void sendsOnlyGiftsTheBalanceCovers() {
        AppV4Activity activity = Robolectric.buildActivity(AppV4Activity.class).setup().get();
        EaseGiftMenu menu = new EaseGiftMenu(activity);
        activity.setContentView(menu);
        final List<EaseGift> sent = new ArrayList<>();
        menu.setGiftMenuListener(new EaseGiftMenuBase.EaseGiftMenuListener() {
            @Override
            public void onSend(EaseGift gift) {
                sent.add(gift);
            }

            @Override
            public void onRecharge() {
            }
        });
        menu.init(Arrays.asList(gift("玫瑰", "5"), gift("跑车", "50")), "10");
        // Runs posted main-thread work so the balance text and grid children exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", ((TextView) menu.findViewById(R.id.user_tb_tv)).getText().toString());
        TextView send = menu.findViewById(R.id.send_tv);

        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no gift chosen, the send click only toasts a request to choose one.
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());

        GridView grid = menu.findViewById(R.id.gridview);
        // Position 1 is the gift priced 50, above the balance of 10; the name label switches to
        // it, but sending is refused with a recharge toast.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跑车", ((TextView) menu.findViewById(R.id.gift_name_tv)).getText().toString());
        assertEquals("图币不足，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        // Position 0 costs 5, within the balance of 10; the checks run without idling the looper,
        // so the test expects onSend to be called during the click itself.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        send.performClick();
        assertEquals(1, sent.size());
        assertEquals("玫瑰", sent.get(0).getName());
    }

    private EaseGift gift(String name, String price) {
        EaseGift gift = new EaseGift();
        gift.setName(name);
        gift.setPrice(price);
        // Every gift starts unchosen.
        gift.setChooice("0");
        return gift;
    }
}
