/*
 * Holds app-wide state in static fields and starts the WeChat API when the process starts. It then
 * offers static helpers for status bar height, phone number checks, money formatting, HTML text
 * and decimal input limits. BasePreferences keeps login, profile, location and guide values in one
 * private preferences file. WxShare sends web page or text shares through the registered API.
 * Every helper that touches INSTANCE or mWxApi depends on onCreate having run first.
 */
package com.talrefen.seeknet;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;

import com.hyphenate.easeui.domain.EaseGift;
import com.talrefen.seeknet.chat.DemoHelper;
import com.talrefen.seeknet.model.Icon;
import com.talrefen.seeknet.util.AppManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static BaseApplication INSTANCE;
    public static IWXAPI mWxApi;
    public static WxShare wxShare = new WxShare();
    public static TagUtils setTagUtils = new TagUtils();
    //注册
    public static String mobile, pwd, verification, invitationCode, nickName, gender, birthday;
    //图币
    public static String data;
    //微信授权码
    public static String Code;
    public static int WeiXin;
    /**
     * MainActivity replaces this reference, together with data, when its gift request succeeds, so
     * code still holding the old list does not see the new one.
     */
    public static List<EaseGift> giftList = new ArrayList<>();
    public static List<Icon> list = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        // registerApp runs right after the API object is created, so it is in place before any
        // share calls sendReq.
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
        DemoHelper.getInstance();
    }

    public void finishActivity(Class<?> cls) {
        AppManager.getAppManager().finishActivity(cls);
    }

    public static int getstatusBarHeight() {
        // Looks the dimension up by name in the platform package; if the id is missing the height
        // is 0 px.
        int id = INSTANCE.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int px = id > 0 ? INSTANCE.getResources().getDimensionPixelSize(id) : 0;
        // Divides by the screen scale so the result is in the app's scaled units, e.g. 72 px at
        // scale 1.5 gives 48.
        return Math.round(px / ScaleScreenHelperFactory.getInstance().scale());
    }

    public static boolean isMobile(String mobile) {
        // Accepts exactly 11 digits, starting with 1 and then 3 to 9: "13812345678" passes, while
        // "12812345678" and null fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static String changeMoneydoubleOne(double money) {
        DecimalFormat format = new DecimalFormat("0.0");
        // DOWN truncates toward zero instead of rounding, and the pattern always keeps one
        // decimal: 3.99 gives "3.9", -1.25 gives "-1.2" and 5 gives "5.0".
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(money);
    }

    public static CharSequence getHTMLStr(String html) {
        // A null argument is treated as empty text, giving an empty result.
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * 限制输入的小数位数
     */
    public static void setEditTextListener(final EditText editText, final int digits) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first dot counts. Example with digits 2: "1.2345" has its dot at 1 and
                // four decimals, so everything from index 4 on is deleted, leaving "1.23".
                int dot = s.toString().indexOf('.');
                if (dot == 0) {
                    // A leading dot gets a "0" in front, so ".5" becomes "0.5"; the edit re-runs
                    // this watcher, which then finds the dot at index 1 and stops.
                    s.insert(0, "0");
                } else if (dot > 0 && s.length() - dot - 1 > digits) {
                    // Deleting also re-runs the watcher, which then finds exactly digits decimals
                    // and leaves the text alone.
                    s.delete(dot + digits + 1, s.length());
                }
            }
        });
    }

    public static class BasePreferences {

        private static SharedPreferences sp() {
            // Every key lives in the one private file "seeknet", and INSTANCE must already be set.
            return INSTANCE.getSharedPreferences("seeknet", Context.MODE_PRIVATE);
        }

        private static String read(String key) {
            // A missing key reads as an empty string, never null; MainActivity treats an empty uid
            // as logged out.
            return sp().getString(key, "");
        }

        private static void save(String key, String value) {
            sp().edit().putString(key, value).apply();
        }

        public static String readUID() {
            return read("uid");
        }

        public static void saveUID(String uid) {
            save("uid", uid);
        }

        public static String readUserIcon() {
            return read("userIcon");
        }

        public static void saveUserIcon(String icon) {
            save("userIcon", icon);
        }

        public static String readUserName() {
            return read("userName");
        }

        public static void saveUserName(String name) {
            save("userName", name);
        }

        public static String readLat() {
            return read("lat");
        }

        public static String readLng() {
            return read("lng");
        }

        public static String readCity() {
            return read("city");
        }

        public static void saveLocation(String lat, String lng, String city) {
            // The three values go into one editor and one apply, so they are stored together.
            sp().edit().putString("lat", lat).putString("lng", lng).putString("city", city).apply();
        }

        public static boolean readIsGuide() {
            // Defaults to false, so a fresh install shows MainActivity's tips dialog.
            return sp().getBoolean("isGuide", false);
        }

        public static void saveIsGuide(boolean isGuide) {
            sp().edit().putBoolean("isGuide", isGuide).apply();
        }
    }

    /**
     * 微信分享：scene 0 好友，1 朋友圈
     */
    public static class WxShare {

        public void share(int scene, String title, String description, String url) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            // Any scene value other than 0 posts to the timeline.
            send(msg, scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        }

        /**
         * Text shares always go to a chat session, and the same text also fills the description.
         */
        public void share(String text) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;
            WXMediaMessage msg = new WXMediaMessage(textObject);
            msg.description = text;
            send(msg, SendMessageToWX.Req.WXSceneSession);
        }

        private void send(WXMediaMessage msg, int scene) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the id that tags this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            // Needs mWxApi, which onCreate creates.
            mWxApi.sendReq(req);
        }
    }

    /**
     * 推送标签：本程序没有推送服务，登录后无标签可设
     */
    public static class TagUtils {

        public void setTags(Context context) {
        }
    }
}
