/*
 * Drives the app from a launcher intent through a scripted list of user actions and prints each
 * resulting screen as text. Started activities are kept as Robolectric controllers in stack, and
 * callers holds, at the same index, the request that started each one, so both lists must always
 * be pushed and popped together. After every action, settle runs queued work, follow either starts
 * what the top activity asked for or unwinds activities that finished, and print writes what the
 * top window shows. root chooses the window that find, pager and print search.
 */
package com.talrefen.seeknet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrefen.seeknet.activity.MainActivity;
import com.talrefen.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The host's part of a start: a phone with one picture in its gallery launches MainActivity as its
 * launcher would, against the server stand-in; the system starts the activities the app asks for,
 * pauses the screen underneath and resumes it when the one above finishes, hands results back and
 * shows what the screen shows (the top activity's last dialog still showing, else the activity).
 * The system property start.do may hold user actions separated by ';': "tap ID_OR_TEXT",
 * "type ID TEXT" ("@sms" types the SMS code the server sent last), "enter ID" (the keyboard's action
 * key in that field), "pick TAG VALUE" (a wheel),
 * "swipe" (a pager), "back".
 */
public class Start extends AppTest {
    /**
     * Bottom activity first; the last entry is the top, read by top().
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Entry i is the start request behind stack entry i, or null for the launcher start. follow
     * uses it to send a finished activity's result to the one below it.
     */
    private final List<ShadowActivity.IntentForResult> callers = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Writes one file into the shared pictures directory, so the gallery holds a picture
        // whenever the app lists it.
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        gallery.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(gallery, "photo.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher start has no caller, so the bottom activity never receives a result.
        push(launcher.setClass(BaseApplication.INSTANCE, MainActivity.class), null);
        print();
        // An unset property splits into one empty action, which the isEmpty check skips; the run
        // then only prints the first screen.
        for (String action : System.getProperty("start.do", "").split(";")) {
            // A limit of 3 keeps the rest of a type action whole, so "type nickname_et hello
            // world" gives a[2] = "hello world".
            String[] a = action.trim().split(" ", 3);
            if (a[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + action.trim());
            // The target is looked up only in the window root() picks. A lookup that finds nothing
            // leaves v null, and every action except swipe and back then falls through to the
            // "nothing to" line.
            View v = a.length > 1 ? find(root(), a[1]) : null;
            // Climbs from a matched view to its nearest clickable ancestor. It stops at a child of
            // an AdapterView, so a list row is handled as an item click rather than a plain click,
            // and it also stops at the top of the hierarchy.
            while (a[0].equals("tap") && v != null && !v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            if (a[0].equals("tap") && v != null && v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // The position is derived from the row view itself, and the adapter supplies the
                // id, as a real tap on that row would report them.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else if (a[0].equals("tap") && v != null) {
                v.performClick();
            } else if (a[0].equals("type") && v != null) {
                ((TextView) v).setText(a[2].equals("@sms") ? Store.lastSms.values().stream().max(Comparator.comparingLong(s -> s.expiry)).get().code : a[2]);
            } else if (a[0].equals("enter") && v != null) {
                ((TextView) v).onEditorAction(((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else if (a[0].equals("pick") && v != null) {
                ((NumberPicker) v).setValue(Integer.parseInt(a[2]));
            } else if (a[0].equals("swipe")) {
                // Moves one page forward on the first ViewPager found depth-first in the current
                // window.
                ViewPager pager = pager(root());
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else if (a[0].equals("back")) {
                // Only asks the top activity to go back; if it finishes, the follow call below
                // pops it.
                top().onBackPressed();
            } else {
                System.out.println("  nothing to " + action.trim());
            }
            // Order matters here. settle lets posted work run, so any start or finish is recorded
            // before follow reads it, and print comes last to show the screen that results.
            settle();
            follow();
            print();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Pauses the current top before building the new activity, mirroring a new screen covering it.
     * setup() runs the new one through to resumed. The following settle and follow pick up
     * anything it starts or finishes during startup, so push recurses through chains of forwarding
     * screens.
     */
    private void push(Intent intent, ShadowActivity.IntentForResult caller) throws Exception {
        // asSubclass throws if the named class is not an Activity; Class.forName throws if it is
        // not on the classpath.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        callers.add(caller);
        settle();
        follow();
    }

    private void follow() throws Exception {
        ShadowActivity.IntentForResult next;
        // Drains the top activity's started intents and skips those with no component, which
        // cannot be built as an activity here. The first explicit one is pushed, and push's own
        // follow handles whatever else was queued, hence the return.
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null) {
                push(next.intent, next);
                return;
            }
        }
        boolean back = false;
        // Pops every finished activity from the top, possibly several when a chain finishes
        // together, but never the bottom one.
        while (stack.size() > 1 && top().isFinishing()) {
            Activity done = stack.remove(stack.size() - 1).get();
            ShadowActivity.IntentForResult caller = callers.remove(callers.size() - 1);
            // A request code below zero marks a plain start that expects no result. A result is
            // also not delivered to an activity that is finishing itself.
            if (caller != null && caller.requestCode >= 0 && !top().isFinishing()) {
                shadowOf(top()).receiveResult(caller.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                settle();
            }
            back = true;
        }
        // The new top is resumed only after popping. follow then runs again, because onResume may
        // start or finish further activities.
        if (back && !top().isFinishing()) {
            stack.get(stack.size() - 1).resume();
            settle();
            follow();
        }
    }

    /**
     * Scans shown dialogs newest first. Each dialog's context is unwrapped through ContextWrapper
     * layers to its owning Activity. The first dialog owned by the top activity that is still
     * showing wins, so a dialog left by an activity lower in the stack is never searched. Without
     * such a dialog, the activity's own window is used.
     */
    private View root() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == top() && shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return top().getWindow().getDecorView();
    }

    /**
     * Depth-first in child order; returns null when the tree holds no ViewPager.
     */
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

    /**
     * For each view it matches, in this order, the resource entry name of its id, then its tag,
     * then the exact text of a TextView. A hidden view hides its whole subtree. A view whose id is
     * not positive gets "" as its name, so it matches only by tag or text.
     */
    private static View find(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (name.equals(id) || name.equals(v.getTag())) {
            return v;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(name)) {
            // A text match on a non-clickable label returns its parent, so a label inside a
            // clickable row or button yields that container. Labels that are list rows, or that
            // have no View parent, are returned as they are.
            return v.isClickable() || v.getParent() instanceof AdapterView || !(v.getParent() instanceof View) ? v : (View) v.getParent();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void print() {
        // The toast part shows the latest toast Robolectric recorded, if there is one.
        System.out.println("== " + top().getClass().getSimpleName() + (ShadowToast.getLatestToast() != null ? "  (toast: " + ShadowToast.getTextOfLatestToast() + ")" : ""));
        print(root());
    }

    /**
     * Prints one line for each visible TextView that has text. An empty EditText prints its hint
     * in brackets instead. A resource id, when present, is appended as #name. Hidden subtrees are
     * skipped entirely.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            String shown = t.getText().length() > 0 ? t.getText().toString() : t instanceof EditText && t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown + (id.isEmpty() ? "" : "  #" + id));
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}
