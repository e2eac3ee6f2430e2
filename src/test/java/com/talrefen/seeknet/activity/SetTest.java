/*
 * Checks SetActivity. The payment password rows swap visibility depending on whether the stored
 * user has a payPwd, and each row starts its screen. Agreement rows open BannerWebActivity with a
 * title and a loaded URL. Logout, once confirmed, clears the saved uid, signs out of EMClient and
 * finishes both MainActivity and settings. After that a fresh MainActivity launch goes straight to
 * LoginActivity. Helpers come from ProfileTest.
 */
package com.talrefen.seeknet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.hyphenate.chat.EMClient;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.server.Store;

import org.junit.Test;

public class SetTest extends ProfileTest {

    /**
     * Taps the row, takes the next started activity as a BannerWebActivity, then compares its
     * title text and the last URL its WebView shadow loaded.
     */
    private static void assertPage(SetActivity set, int row, String title, String url) {
        click(set, row);
        BannerWebActivity web = next(set, BannerWebActivity.class);
        assertEquals(title, text(web, R.id.title_tv));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.banner_webview)).getLastLoadedUrl());
    }

    @Test
    public void settingsOpenPayPasswordBlacklistProfileAndAgreements() {
        String uid = signUp("小明");
        SetActivity set = launch(SetActivity.class);
        assertEquals(View.GONE, set.findViewById(R.id.modify_payment_password_rl).getVisibility());
        click(set, R.id.set_payment_password_rl);
        assertStarted(set, SetPayPwdActivity.class);
        // The password is written straight into the store, and the screen is relaunched because
        // row visibility is chosen when the screen is created.
        Store.userById(uid).payPwd = "123456";
        set = launch(SetActivity.class);
        assertEquals(View.GONE, set.findViewById(R.id.set_payment_password_rl).getVisibility());
        click(set, R.id.modify_payment_password_rl);
        assertStarted(set, UpdatePayPwdActivity.class);
        click(set, R.id.black_list_rl);
        assertStarted(set, BlacklistActivity.class);
        // The right title button opens profile editing.
        click(set, R.id.right_tv);
        assertStarted(set, UpdateUserActivity.class);
        assertPage(set, R.id.fuwu_rl, "服务协议", "http://203.0.113.10:8081/Tantujiaoyou/fuwuxieyi.html");
        assertPage(set, R.id.yinsi_rl, "隐私协议", "http://203.0.113.10:8081/Tantujiaoyou/xieyi.html");
    }

    @Test
    public void logoutReturnsToLoginAndTheNextStartShowsLogin() {
        signUp("小明");
        MainActivity main = launch(MainActivity.class);
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.exit_tv);
        // The dialog's right button confirms logout.
        tapDialog(R.id.dialog_right_tv);
        next(set, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(set.isFinishing());
        // Logout leaves the saved uid as an empty string.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // A new MainActivity launch with no signed-in user forwards to LoginActivity.
        next(launch(MainActivity.class), LoginActivity.class);
    }
}
