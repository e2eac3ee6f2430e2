package com.talrefen.seeknet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCloud;
import com.talrefen.seeknet.conn.GetRegister;
import com.talrefen.seeknet.conn.GetSendSms;
import com.talrefen.seeknet.conn.GetUserSetInfo;
import com.talrefen.server.Store;
import com.talrefen.server.StubServer;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.Http;
import com.zcx.helper.util.UtilMD5;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's tests: the server stand-in in this JVM, waiting for requests and IM callbacks,
 * users made through the app's own registration requests, and taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 10000000));
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);
        }
        settle();
    }

    /**
     * Lets the last requests answer and closes the screens the test opened, so that nothing of
     * theirs runs while the next test's environment is being set up.
     */
    @After
    public void closeScreens() {
        settle();
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        screens.clear();
        settle();
    }

    /**
     * Runs the main looper until no request or IM callback is pending.
     */
    public static void settle() {
        try {
            for (int i = 0; i < 1000; i++) {
                EMCloud.flush();
                shadowOf(Looper.getMainLooper()).idle();
                if (Http.getInstance().running() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                    EMCloud.flush();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("requests still running");
    }

    /**
     * Runs the action while requests go to a closed port, as they fail when the network drops.
     */
    public static void offline(Runnable action) {
        String server = System.getProperty("zcx.http.server");
        System.setProperty("zcx.http.server", "http://127.0.0.1:9");
        try {
            action.run();
            settle();
        } finally {
            System.setProperty("zcx.http.server", server);
        }
    }

    public static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet() % 100000000);
    }

    /**
     * Registers a user through the app's own requests (code, check, account) and returns the id.
     */
    public static String register(String tel, String pwd, String nickName) {
        GetSendSms sms = new GetSendSms(new AsyCallBack<Object>());
        sms.tel = tel;
        sms.state = "register";
        sms.execute(false);
        settle();
        GetRegister check = new GetRegister(new AsyCallBack<Object>());
        check.tel = tel;
        check.verification = StubServer.smsCode(tel);
        check.execute(false);
        settle();
        GetUserSetInfo info = new GetUserSetInfo(new AsyCallBack<GetUserSetInfo.Info>());
        info.tel = tel;
        info.pwd = pwd;
        info.nickName = nickName;
        info.gender = "1";
        info.birthday = "1995-01-01";
        info.execute(false);
        settle();
        return Store.userByTel(tel).id;
    }

    /**
     * n new users named name1 to name n; returns their ids.
     */
    public static String[] users(String name, int n) {
        String[] ids = new String[n];
        for (int i = 0; i < n; i++) {
            ids[i] = register(newPhone(), "123456", name + (i + 1));
        }
        return ids;
    }

    /**
     * Leaves the app signed in as the given user, as LoginActivity does after a good login.
     */
    public static void signIn(String uid, String pwd) {
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);
        }
        EMClient.getInstance().login(uid, UtilMD5.MD5EncodeCount(pwd, "utf-8", 1), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        settle();
        Store.User u = Store.userById(uid);
        BaseApplication.BasePreferences.saveIsGuide(true);
        BaseApplication.BasePreferences.saveUID(uid);
        BaseApplication.BasePreferences.saveUserIcon(u.iconImg);
        BaseApplication.BasePreferences.saveUserName(u.nickName);
    }

    /**
     * A new signed-in user; returns the id. The password is "123456".
     */
    public static String signUp(String nickName) {
        String uid = register(newPhone(), "123456", nickName);
        signIn(uid, "123456");
        return uid;
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent.setClass(BaseApplication.INSTANCE, cls)).setup();
        screens.add(screen);
        T activity = screen.get();
        settle();
        return activity;
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but started " + intent);
        }
        return launch(expected, intent);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing handles the click on " + view);
        }
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        settle();
        return ShadowToast.getTextOfLatestToast();
    }
}
