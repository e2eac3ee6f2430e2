/*
 * Follows the first launch of MainActivity: a TipsDialog asks for consent, and refusing finishes
 * the activity without starting anything. On a second launch, the agreement links inside the
 * dialog text each open BannerWebActivity titled with the link name. Accepting then opens
 * GuideActivity, whose last page button stores the guide flag and moves on to login. Once the flag
 * is set, a later start skips the guide.
 */
package com.talrefen.seeknet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.dialog.TipsDialog;
import com.talrefen.seeknet.view.GuideView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void firstStartAsksConsentThenShowsGuideThenLogin() {
        // Tapping cancel finishes the activity and starts nothing.
        MainActivity refused = launch(MainActivity.class);
        click(consent().findViewById(R.id.tv_cancel));
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        MainActivity main = launch(MainActivity.class);
        for (String link : new String[]{"服务协议", "隐私协议"}) {
            TextView tv = consent().findViewById(R.id.tv_name);
            Spanned text = (Spanned) tv.getText();
            // Adding 1 skips the opening bracket, so the zero-width range lands on the link's
            // first character inside the span. For example, a bracket at index 10 gives at = 11.
            int at = text.toString().indexOf("《" + link + "》") + 1;
            text.getSpans(at, at, ClickableSpan.class)[0].onClick(tv);
            assertEquals(link, next(main, BannerWebActivity.class).getIntent().getStringExtra("title"));
        }
        click(consent().findViewById(R.id.tv_submit));
        assertTrue(main.isFinishing());
        GuideActivity guide = next(main, GuideActivity.class);
        GuideView pager = guide.findViewById(R.id.guide_guide_view);
        // Showing the last of the 3 pages does not set the guide flag; only tapping jinru_iv does.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertFalse(BaseApplication.BasePreferences.readIsGuide());
        click(guide, R.id.jinru_iv);
        assertTrue(BaseApplication.BasePreferences.readIsGuide());
        next(guide, LoginActivity.class);
    }

    /**
     * The latest dialog must be a showing TipsDialog, or the test fails here.
     */
    private static Dialog consent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipsDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void laterStartSkipsGuide() {
        // With the flag already true, MainActivity goes straight to LoginActivity.
        BaseApplication.BasePreferences.saveIsGuide(true);
        next(launch(MainActivity.class), LoginActivity.class);
    }
}
