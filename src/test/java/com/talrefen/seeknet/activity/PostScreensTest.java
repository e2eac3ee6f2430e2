/*
 * Robolectric tests for the screens built around posts: a user's profile page, "my posts", comment
 * notices, reporting, the full-screen image viewer and video playback. Posts and comments are made
 * through the app's own requests via PostData, and files through the upload requests. Each test
 * then drives the screen and checks toasts, list rows and the server-side state in SquareArea and
 * Store. The row and rows helpers come from PostData, so row positions skip XRecyclerView's
 * refresh row and headers.
 */
package com.talrefen.seeknet.activity;

import static com.talrefen.seeknet.activity.PostData.afterDrop;
import static com.talrefen.seeknet.activity.PostData.comment;
import static com.talrefen.seeknet.activity.PostData.post;
import static com.talrefen.seeknet.activity.PostData.row;
import static com.talrefen.seeknet.activity.PostData.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetFilesUpload;
import com.talrefen.seeknet.conn.GetFilesUploadVideo;
import com.talrefen.seeknet.conn.GetMakePictureInsert;
import com.talrefen.seeknet.model.Icon;
import com.talrefen.server.SquareArea;
import com.talrefen.server.Store;
import com.zcx.helper.http.AsyCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class PostScreensTest extends AppTest {

    /**
     * Polls up to 400 times, settling and sleeping 10 ms each round, about four seconds in all,
     * because the save's toast may not be there after one settle. It returns the latest toast
     * either way, so a failed assert shows the text that was there.
     */
    private static String waitForToast(String expected) throws InterruptedException {
        for (int i = 0; i < 400 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Checks the latest dialog's title before tapping its right button, so the test confirms the
     * dialog it expects.
     */
    private static Dialog confirm(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_empty_title)).getText().toString());
        click(dialog.findViewById(R.id.dialog_right_tv));
        return dialog;
    }

    @Test
    public void profilePage() {
        String author = signUp("主页主人");
        // Stores an album picture for the author, which gives the profile its banner.
        GetMakePictureInsert picture = new GetMakePictureInsert(new AsyCallBack<Object>());
        picture.userId = author;
        picture.img = "http://127.0.0.1/album.png";
        picture.execute(false);
        settle();
        post(author, "视频动态", "", "http://127.0.0.1/v.mp4");
        String imagePost = post(author, "图片动态", "http://127.0.0.1/p.png", "");
        // The visitor signs up last and is the user viewing the author's page, so the follow below
        // is recorded for the visitor.
        String visitor = signUp("访客");
        DetailActivity screen = launch(DetailActivity.class, new Intent().putExtra("type", 1).putExtra("id", author));
        assertEquals("主页主人", text(screen, R.id.detail_nickname_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_banner_view).getVisibility());
        XRecyclerView list = screen.findViewById(R.id.detail_rv);
        // Both posts are listed; the album picture is not a row.
        assertEquals(2, rows(list));

        click(screen, R.id.detail_add_tv);
        assertEquals("已关注", text(screen, R.id.detail_add_tv));
        assertTrue(Store.follows(visitor, author));
        click(screen, R.id.detail_chat_tv);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(author, chat.getStringExtra("to_user_id"));

        // Row 0 is the newest post, the image post, as the comment tap below proves by opening
        // imagePost.
        View imageRow = row(list, 0);
        click(imageRow.findViewById(R.id.item_detail_dynamic_zan_ll));
        assertEquals("点赞成功", toast());
        // A like on the author's post adds to the author's news count, which is 0 before the like.
        assertEquals(1, SquareArea.newsNumber(author));
        click(imageRow.findViewById(R.id.item_detail_dynamic_comment_ll));
        assertEquals(imagePost, next(screen, CommentActivity.class).getIntent().getStringExtra("id"));
        click(imageRow.findViewById(R.id.item_detail_dynamic_iv));
        next(screen, BigIconActivity.class);
        click(row(list, 1).findViewById(R.id.item_detail_dynamic_video_iv));
        assertEquals("http://127.0.0.1/v.mp4", next(screen, VideoPlaybackActivity.class).getIntent().getStringExtra("video"));
        // Sharing to WeChat Moments ends in the not-installed toast, since the client is not
        // installed on the test device.
        click(imageRow.findViewById(R.id.item_detail_dynamic_share_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pengyouquan_ll));
        assertEquals("您还未安装微信客户端", toast());

        // Opening a second profile for another user must not change the first screen's list: its
        // row 0 still opens imagePost.
        String other = register(newPhone(), "123456", "另一主人");
        post(other, "另一条动态", "", "");
        launch(DetailActivity.class, new Intent().putExtra("type", 1).putExtra("id", other));
        click(row(list, 0).findViewById(R.id.item_detail_dynamic_comment_ll));
        assertEquals(imagePost, next(screen, CommentActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void postsAndNoticesStayWhenMoreFailsToLoad() {
        String fan = register(newPhone(), "123456", "常客");
        String author = signUp("多产作者");
        // Eleven posts, each with one comment from the fan, give both the profile list and the
        // notices list one more row than the first page of 10.
        for (int i = 0; i < 11; i++) {
            comment(post(author, "动态" + i, "", ""), fan, "", "评论" + i);
        }
        // afterDrop returns "10 11": the first page stays after the failed load-more, and the
        // retry adds the eleventh row.
        assertEquals("10 11", afterDrop(launch(DetailActivity.class, new Intent().putExtra("id", author)).findViewById(R.id.detail_rv)));
        assertEquals("10 11", afterDrop(launch(DynamicMessageActivity.class).findViewById(R.id.dynamic_message_xr)));
    }

    @Test
    public void myPostsDeleteWithConfirmation() {
        String me = signUp("我自己");
        String first = post(me, "第一条", "", "");
        String second = post(me, "第二条", "http://127.0.0.1/p.png", "");
        comment(first, register(newPhone(), "123456", "来访者"), "", "你好");
        MyDynamicActivity screen = launch(MyDynamicActivity.class);
        // The title counts the user's own posts and drops to (1) after the delete below.
        assertEquals("我的发布(2)", text(screen, R.id.title_tv));
        XRecyclerView list = screen.findViewById(R.id.my_dynamic_xr);
        assertEquals(2, rows(list));
        // With a comment from another user on the first post, the header icon is the dynamic_msg1
        // resource.
        assertEquals(R.mipmap.dynamic_msg1, shadowOf(((ImageView) screen.findViewById(R.id.right_iv)).getDrawable()).getCreatedFromResId());

        click(row(list, 0).findViewById(R.id.item_my_dynamic_zan_ll));
        assertEquals("点赞成功", toast());
        click(row(list, 0).findViewById(R.id.item_my_dynamic_iv));
        next(screen, BigIconActivity.class);
        click(row(list, 1).findViewById(R.id.item_my_dynamic_comment_ll));
        assertEquals(first, next(screen, CommentActivity.class).getIntent().getStringExtra("id"));

        // Row 0 is the newer post, second, which is the one deleted after the confirmation.
        click(row(list, 0).findViewById(R.id.item_my_dynamic_delete_ll));
        confirm("是否删除此条动态？");
        assertEquals("删除成功", toast());
        assertEquals("我的发布(1)", text(screen, R.id.title_tv));
        assertEquals(1, rows(list));
        assertNull(SquareArea.squareById(second));
        click(screen, R.id.right_ll);
        next(screen, DynamicMessageActivity.class);
    }

    /**
     * Uploads one file and returns its URL, or null if onSuccess never runs. The one-slot array
     * lets the anonymous callback hand the URL back.
     */
    private static String upload(File file) {
        final String[] url = new String[1];
        GetFilesUpload upload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetFilesUpload.Info info) {
                url[0] = info.list.get(0);
            }
        });
        upload.files = Arrays.asList(file);
        upload.execute(false);
        settle();
        return url[0];
    }

    @Test
    public void noticesOpenAndClear() throws Exception {
        String author = signUp("被评论者");
        File png = new File(BaseApplication.INSTANCE.getCacheDir(), "notice.png");
        // A real 4x4 PNG is written, so the uploaded URL points to an image the notice row can
        // load.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        String id = post(author, "有图", upload(png), "");
        String fan = register(newPhone(), "123456", "评论者");
        comment(id, fan, "", "真好看");
        comment(post(author, "纯文字", "", ""), fan, "", "赞同");
        DynamicMessageActivity screen = launch(DynamicMessageActivity.class);
        XRecyclerView list = screen.findViewById(R.id.dynamic_message_xr);
        assertEquals(2, rows(list));
        RecyclerView.Adapter adapter = list.getAdapter();
        // Adapter position of the first notice, found as in PostData.row. For example, with 2
        // notices and an adapter count of 5 it is 2.
        int first = adapter.getItemCount() - rows(list) - 1;
        // Binds the second notice, the one on the image post, since the newest comment is listed
        // first.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first + 1));
        adapter.bindViewHolder(holder, first + 1);
        ImageView picture = holder.itemView.findViewById(R.id.item_dynamic_msg_pic_iv);
        // The picture loads asynchronously: the loop waits up to 200 rounds of 10 ms while the
        // placeholder zwt_yj is still shown.
        for (int i = 0; i < 200 && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.mipmap.zwt_yj; i++) {
            Thread.sleep(10);
            settle();
        }
        Drawable shown = picture.getDrawable();
        assertNotEquals(R.mipmap.zwt_yj, shadowOf(shown).getCreatedFromResId());
        // Rebinding the same holder to the text-only notice must replace the loaded image, so a
        // reused row shows no stale picture.
        adapter.bindViewHolder(holder, first);
        assertNotSame(shown, picture.getDrawable());
        View notice = row(list, 1);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.item_dynamic_msg_isRead_tv).getVisibility());
        click(notice.findViewById(R.id.item_dynamic_msg_rl));
        assertEquals(id, next(screen, CommentActivity.class).getIntent().getStringExtra("id"));
        // Opening one of the two notices leaves the author's news count at 1.
        assertEquals(1, SquareArea.newsNumber(author));

        click(screen, R.id.right_tv);
        confirm("确定要清空吗？");
        assertEquals("清除成功", toast());
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noData_ll).getVisibility());
    }

    @Test
    public void reportWithOwnReason() {
        String author = signUp("发帖者");
        String id = post(author, "可疑内容", "", "");
        String reporter = signUp("举报者");
        ReportActivity screen = launch(ReportActivity.class, new Intent().putExtra("id", id));
        ViewGroup tags = screen.findViewById(R.id.report_view);
        // One tag per reason in SquareArea.REASONS. The free-text box is visible before any
        // choice.
        assertEquals(SquareArea.REASONS.size(), tags.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.report_content_rl).getVisibility());
        click(screen, R.id.submit_tv);
        assertEquals("请选择或输入举报原因", toast());
        // Choosing tag 1 hides the free-text box. The last tag brings it back for the user's own
        // reason.
        click(tags.getChildAt(1));
        assertEquals(View.GONE, screen.findViewById(R.id.report_content_rl).getVisibility());
        click(tags.getChildAt(tags.getChildCount() - 1));
        type(screen, R.id.report_content_et, "冒充他人");
        // The counter shows the typed length against the 200 limit; "冒充他人" is 4 characters.
        assertEquals("4/200", text(screen, R.id.text_lenght_tv));
        click(screen, R.id.submit_tv);
        assertEquals("举报成功", toast());
        assertTrue(screen.isFinishing());
        SquareArea.Report report = SquareArea.reports.get(SquareArea.reports.size() - 1);
        assertEquals(reporter, report.uid);
        assertEquals("冒充他人", report.content);
    }

    @Test
    public void imagesFullScreenSaveThePressedOne() throws Exception {
        signUp("看图的人");
        GetFilesUpload upload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetFilesUpload.Info info) {
                // The viewer reads its images from BaseApplication.list, so the callback rebuilds
                // it from the uploaded URLs, in order.
                BaseApplication.list = new ArrayList<>();
                for (String url : info.list) {
                    Icon icon = new Icon();
                    icon.img = url;
                    BaseApplication.list.add(icon);
                }
            }
        });
        // The activity is launched only as a context for ReleaseTest.file.
        Activity any = launch(DynamicMessageActivity.class);
        upload.files = Arrays.asList(ReleaseTest.file(any, "one.png"), ReleaseTest.file(any, "two.png"), ReleaseTest.file(any, "three.png"));
        upload.execute(false);
        settle();
        BigIconActivity screen = launch(BigIconActivity.class, new Intent().putExtra("position", 2));
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        // An offscreen limit of 3 and a full measure and layout make the pager create all three
        // pages, so findViewWithTag can reach pages 0 and 2.
        pager.setOffscreenPageLimit(3);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1280);
        // A long press on page 0 opens the save dialog, which is dismissed without saving.
        pager.findViewWithTag(0).performLongClick();
        ShadowDialog.getLatestDialog().dismiss();
        pager.findViewWithTag(2).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout));
        assertEquals("图片已保存到相册", waitForToast("图片已保存到相册"));
        // The image is saved under the last path segment of its URL in the app's external
        // Downloads folder.
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                BaseApplication.list.get(2).img.substring(BaseApplication.list.get(2).img.lastIndexOf('/') + 1));
        // The saved bytes match the third upload, so the page that was long-pressed is the one
        // saved.
        assertArrayEquals("three.png".getBytes(), Files.readAllBytes(saved.toPath()));
        // A tap on a page closes the viewer.
        click(pager.findViewWithTag(2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoPlaysAndSaves() throws Exception {
        signUp("拍客");
        // The one-slot array lets the anonymous callback hand back the uploaded video's URL.
        final String[] video = new String[1];
        GetFilesUploadVideo upload = new GetFilesUploadVideo(new AsyCallBack<GetFilesUploadVideo.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetFilesUploadVideo.Info info) {
                video[0] = info.data;
            }
        });
        upload.multipartFile = ReleaseTest.file(launch(DynamicMessageActivity.class), "clip.mp4");
        upload.execute(false);
        settle();
        VideoPlaybackActivity screen = launch(VideoPlaybackActivity.class, new Intent().putExtra("video", video[0]));
        JzvdStd player = screen.findViewById(R.id.video_jzvd);
        assertEquals(video[0], player.jzDataSource.getCurrentUrl());
        // Playback starts asynchronously, so the player may still be preparing or already playing.
        assertTrue(player.state == Jzvd.STATE_PREPARING || player.state == Jzvd.STATE_PLAYING);
        // The right button opens the save dialog, and its bottom option saves the video.
        click(screen, R.id.right_ll);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout));
        assertEquals("视频已保存到相册", waitForToast("视频已保存到相册"));
    }
}
