/*
 * Drives ReleaseActivity under Robolectric to publish a post to the square and checks the entry
 * added to SquareArea.squares. Each test signs up, opens the screen, adds text, images or a video,
 * then taps right_tv to publish. Pickers are never run; the tests answer the activity's
 * start-for-result calls with fake results. pickImages goes through the bottom-sheet dialog and
 * returns file paths under "select_result". pickVideo answers an ACTION_PICK intent with a content
 * Uri whose stubbed cursor yields the given path. Because getNextStartedActivityForResult consumes
 * queued starts, open() drains the launch-time request first so later calls see only the pickers
 * each test triggers.
 */
package com.talrefen.seeknet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.server.AlbumArea;
import com.talrefen.server.SquareArea;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

public class ReleaseTest extends AppTest {

    /**
     * Writes the file's own name as its content into the activity's cache dir, overwriting any
     * earlier file of that name, so a picked path names a real, non-empty file.
     */
    static File file(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /**
     * Clicking the button shows a dialog, and tapping its dialog_bottom_layout starts the image
     * picker. The helper checks the picker's max_select_count extra, then returns the written
     * paths as a RESULT_OK result. A missing extra reads as 0, so it fails unless 0 is expected.
     * settle() lets the activity handle the result before the caller asserts.
     */
    private static void pickImages(ReleaseActivity release, View button, int expectedMax, String... names) throws Exception {
        click(button);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        // Takes and removes the picker start that the dialog tap queued.
        Intent picker = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(expectedMax, picker.getIntExtra("max_select_count", 0));
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(file(release, name).getPath());
        }
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        settle();
    }

    private static void pickVideo(ReleaseActivity release, File video) {
        pickVideo(release, video.getName(), video.getPath());
    }

    /**
     * A null path makes the cursor return null for every string, which stands for a video with no
     * local file.
     */
    private static void pickVideo(ReleaseActivity release, String name, final String path) {
        Intent picker = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri uri = Uri.parse("content://video.picker/" + name);
        // The cursor reports a first row, maps every column name to index 0 and returns path for
        // any column, so whichever column the activity reads it gets path.
        shadowOf(release.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return path;
            }

            // Empty so that closing the cursor after reading has no effect.
            @Override
            public void close() {
            }
        });
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    private static ReleaseActivity open() {
        ReleaseActivity release = launch(ReleaseActivity.class);
        // Launching already starts one activity for result with request code 100; taking it here
        // keeps it from being mistaken for a picker later.
        assertEquals(100, shadowOf(release).getNextStartedActivityForResult().requestCode);
        return release;
    }

    /**
     * Reads the newest post, which is the last element; an empty list throws
     * IndexOutOfBoundsException.
     */
    private static SquareArea.Square lastPost() {
        return SquareArea.squares.get(SquareArea.squares.size() - 1);
    }

    @Test
    public void postWithEmojiAndImages() throws Exception {
        String uid = signUp("发帖人");
        BaseApplication.BasePreferences.saveLocation("30.25", "120.16", "杭州");
        ReleaseActivity release = open();
        assertEquals("杭州", text(release, R.id.address_tv));
        click(release, R.id.expression_ll);
        // Advances the main looper clock by 60 ms, so any work the expression toggle posted with a
        // delay up to that runs before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        View menu = release.findViewById(R.id.emojicon_menu_container);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The first clickable TextView with text serves as an emoji key; its text becomes the
        // expected prefix of the content.
        TextView key = firstKey((ViewGroup) menu);
        click(key);
        // type replaces the field, so the current text (the emoji) is read back and the words
        // appended to it.
        type(release, R.id.release_et, text(release, R.id.release_et) + "今天天气好");

        GridView grid = release.findViewById(R.id.pic_gv);
        // With no images the picker allows 3. After two, the grid shows 3 cells, and the cell at
        // position 2 opens a picker allowing 1, since 3 - 2 = 1.
        pickImages(release, release.findViewById(R.id.gc_tp_ll), 3, "a.png", "b.png");
        assertEquals(3, grid.getAdapter().getCount());
        // After the third image the count stays 3 because the grid is full.
        pickImages(release, grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_up_pic_post_image), 1, "c.png");
        assertEquals(3, grid.getAdapter().getCount());
        // With three images, tapping the image button opens no new dialog: the latest dialog is
        // still the earlier one, and it is no longer showing.
        Dialog last = ShadowDialog.getLatestDialog();
        click(release, R.id.gc_tp_ll);
        assertTrue(last == ShadowDialog.getLatestDialog() && !last.isShowing());
        // Once images are chosen, the video button starts no picker.
        click(release, R.id.gc_sp_ll);
        assertNull(shadowOf(release).getNextStartedActivityForResult());

        // Deleting cell 0 leaves 3 cells, and the post carries 2 image paths (3 - 1), checked by
        // splitting img on commas.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_up_pic_post_delete));
        assertEquals(3, grid.getAdapter().getCount());
        click(release, R.id.right_tv);
        assertEquals("发布成功", toast());
        assertTrue(release.isFinishing());
        SquareArea.Square post = lastPost();
        assertEquals(uid, post.userId);
        assertEquals(key.getText() + "今天天气好", post.content);
        assertEquals(2, post.img.split(",").length);
        assertEquals("杭州", post.city);
        assertEquals("30.25", post.latitude);
    }

    /**
     * Depth-first, pre-order search. A child is only descended into when it did not match itself,
     * and null comes back when no view in the tree qualifies.
     */
    private static TextView firstKey(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().length() > 0 && child.hasOnClickListeners()) {
                return (TextView) child;
            }
            TextView found = child instanceof ViewGroup ? firstKey((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void postWithVideoAfterRetry() throws Exception {
        String uid = signUp("拍视频");
        ReleaseActivity release = open();
        assertEquals(AlbumArea.VIDEO_RULE, text(release, R.id.rule_tv));
        click(release, R.id.gc_sp_ll);
        // The file is never created, so the path points at nothing on disk; the activity answers
        // with a retry dialog instead of taking the video.
        pickVideo(release, new File(release.getCacheDir(), "missing.mp4"));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("重新上传", ((TextView) retry.findViewById(R.id.tv_btn)).getText().toString());
        // The retry button starts the picker again, which the next pickVideo consumes.
        click(retry.findViewById(R.id.tv_btn));
        pickVideo(release, file(release, "clip.mp4"));
        assertEquals(View.VISIBLE, release.findViewById(R.id.video_rl).getVisibility());
        // With a video chosen, the image button's dialog does not show.
        click(release, R.id.gc_tp_ll);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(release, R.id.right_tv);
        assertEquals("发布成功", toast());
        SquareArea.Square post = lastPost();
        assertEquals(uid, post.userId);
        assertTrue(post.video.endsWith(".mp4"));
        // A video post stores an empty image list.
        assertEquals("", post.img);
    }

    @Test
    public void aVideoWithoutAFilePathIsNotTaken() {
        signUp("拍视频");
        ReleaseActivity release = open();
        click(release, R.id.gc_sp_ll);
        // A null path gives the failure toast.
        pickVideo(release, "cloud.mp4", null);
        assertEquals("视频获取失败", toast());
        click(release, R.id.gc_sp_ll);
        Intent picker = shadowOf(release).getNextStartedActivityForResult().intent;
        // No cursor was registered for this Uri; the video area stays gone and the screen stays
        // open.
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://video.picker/gone.mp4")));
        settle();
        assertEquals(View.GONE, release.findViewById(R.id.video_rl).getVisibility());
        assertFalse(release.isFinishing());
    }
}
