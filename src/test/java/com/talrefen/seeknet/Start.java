package com.talrefen.seeknet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrefen.seeknet.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a start: launches MainActivity as the phone's launcher would, against the
 * server stand-in, and prints what the screen shows. The system property start.do may hold user
 * actions separated by ';': "tap ID_OR_TEXT", "type ID TEXT", "swipe" (a pager), "back". The server prints the SMS
 * codes it sends; "type ID @sms" types the last code sent.
 */
public class Start extends AppTest {
    private Activity top;

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        top = Robolectric.buildActivity(MainActivity.class, launcher.setClass(BaseApplication.INSTANCE, MainActivity.class)).setup().get();
        follow();
        print();
        for (String action : System.getProperty("start.do", "").split(";")) {
            String[] a = action.trim().split(" ", 3);
            if (a[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + action.trim());
            if (a[0].equals("tap")) {
                View v = find(a[1]);
                if (v == null) {
                    System.out.println("  no view " + a[1]);
                    continue;
                }
                v.performClick();
            } else if (a[0].equals("type")) {
                ((TextView) find(a[1])).setText(a[2].equals("@sms") ? lastSms() : a[2]);
            } else if (a[0].equals("swipe")) {
                ViewPager pager = pager(root());
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else if (a[0].equals("back")) {
                top.onBackPressed();
            }
            settle();
            follow();
            print();
        }
    }

    private static String lastSms() {
        return com.talrefen.server.Store.lastSms.values().stream().reduce((x, y) -> y).get().code;
    }

    private void follow() {
        for (Intent next; (next = shadowOf(top).getNextStartedActivity()) != null || top.isFinishing(); ) {
            if (next == null) {
                return;
            }
            if (next.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            settle();
        }
    }

    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
    }

    private View find(String name) {
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        View v = id != 0 ? root().findViewById(id) : null;
        return v != null ? v : findText(root(), name);
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v.isClickable() || !(v.getParent() instanceof View) ? v : (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print() {
        System.out.println("== " + top.getClass().getSimpleName() + (ShadowToast.getLatestToast() != null ? "  (toast: " + ShadowToast.getTextOfLatestToast() + ")" : ""));
        print(root(), "  ");
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            String shown = t.getText().length() > 0 ? t.getText().toString() : t instanceof EditText && t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println(indent + shown + (id.isEmpty() ? "" : "  #" + id));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
