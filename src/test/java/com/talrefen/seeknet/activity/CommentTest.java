/*
 * Drives the post comment screen end to end against the static server store. Each test seeds
 * users, a post and comments through the server classes, then opens CommentActivity with the post
 * id as its "id" extra. It taps and types in the screen's views and checks toasts, labels and the
 * store. The first test covers a reader's like, follow, comment, share and image and avatar taps.
 * The second covers who may reply to whom, paging to a second page and expanding a reply thread,
 * switching the signed-in user between openings.
 */
package com.talrefen.seeknet.activity;

import static com.talrefen.seeknet.activity.PostData.afterDrop;
import static com.talrefen.seeknet.activity.PostData.comment;
import static com.talrefen.seeknet.activity.PostData.lastComment;
import static com.talrefen.seeknet.activity.PostData.loadMore;
import static com.talrefen.seeknet.activity.PostData.post;
import static com.talrefen.seeknet.activity.PostData.row;
import static com.talrefen.seeknet.activity.PostData.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.server.SquareArea;
import com.talrefen.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CommentTest extends AppTest {

    /**
     * Launches the screen for one post; the activity reads the post id from the "id" extra.
     */
    private static CommentActivity open(String squareId) {
        return launch(CommentActivity.class, new Intent().putExtra("id", squareId));
    }

    /**
     * Reads the input's hint, which names the person the next reply will go to, such as 回复路人丙.
     */
    private static String hint(CommentActivity screen) {
        return ((EditText) screen.findViewById(R.id.edit_pj_content)).getHint().toString();
    }

    /**
     * Types into the input, then taps the send label; with nothing typed, the same tap gives the
     * 请输入内容 toast instead.
     */
    private static void send(CommentActivity screen, String text) {
        type(screen, R.id.edit_pj_content, text);
        click(screen, R.id.comment_tv);
    }

    @Test
    public void readerLikesFollowsCommentsAndShares() {
        String author = signUp("作者");
        String id = post(author, "第一条动态", "http://127.0.0.1/p1.png", "");
        String reader = signUp("读者");
        CommentActivity screen = open(id);
        assertEquals("作者", text(screen, R.id.comment_name_tv));
        assertEquals("所有评论（0）", text(screen, R.id.all_commentNum_tv));
        // With no comments yet, the empty-state block is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comment_nodata_ll).getVisibility());

        click(screen, R.id.comment_zan_ll);
        assertEquals("点赞成功", toast());
        assertEquals("1", text(screen, R.id.comment_zan_tv));
        click(screen, R.id.friend_tv);
        assertEquals("已关注", text(screen, R.id.friend_tv));
        // Store.follows(x, y) holds when x follows y; the reader became the current user through
        // the last signUp.
        assertTrue(Store.follows(reader, author));

        click(screen, R.id.comment_tv);
        assertEquals("请输入内容", toast());
        send(screen, "写得好");
        assertEquals("评论成功", toast());
        assertEquals("所有评论（1）", text(screen, R.id.all_commentNum_tv));
        assertEquals(1, rows((XRecyclerView) screen.findViewById(R.id.comment_xr)));
        assertEquals(2, SquareArea.newsNumber(author));

        click(screen, R.id.comment_share_ll);
        // No WeChat client is installed in the test environment, so the share dialog's WeChat
        // entry ends in this toast.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.weixin_ll));
        assertEquals("您还未安装微信客户端", toast());
        click(screen, R.id.comment_iv);
        next(screen, BigIconActivity.class);
        // Tapping the post image hands its one image to the big-image screen through the static
        // BaseApplication.list.
        assertEquals(1, BaseApplication.list.size());
        click(screen, R.id.comment_usericon_iv);
        assertEquals(author, next(screen, DetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void authorRepliesOnTheSecondPage() {
        String author = signUp("楼主");
        String id = post(author, "求助", "", "");
        String other = register(newPhone(), "123456", "路人丙");
        String reader = register(newPhone(), "123456", "读者乙");
        // Twelve comments in posting order: the author's, 路人丙's, then the reader's ten. The list
        // shows newest first, so the reader's ten fill rows 0–9, 路人丙's sits at row 10 and the
        // author's own at row 11.
        comment(id, author, "", "顶一下");
        comment(id, other, "", "我来答");
        for (int i = 0; i < 10; i++) {
            comment(id, reader, "", "沙发" + i);
        }
        CommentActivity screen = open(id);
        XRecyclerView list = screen.findViewById(R.id.comment_xr);
        assertEquals(10, rows(list));
        // Twelve comments against a ten-row first page; rows 10 and 11 are read right after, so
        // the list holds all twelve by then.
        assertEquals("10 12", afterDrop(list));
        View otherRow = row(list, 10);
        assertEquals("路人丙", ((TextView) otherRow.findViewById(R.id.item_comment_name_tv)).getText().toString());
        // register leaves the author signed in, so picking 路人丙's row sets a reply target while the
        // author's own row 11 is refused.
        click(otherRow.findViewById(R.id.item_comment_ll));
        assertEquals("回复路人丙", hint(screen));
        click(row(list, 11).findViewById(R.id.item_comment_ll));
        assertEquals("不能回复自己", toast());
        send(screen, "谢谢大家");
        // The comment goes out with an empty aid even though 路人丙 was picked before the refused
        // tap.
        assertEquals("", lastComment().aid);

        // The author's new comment now heads the list and pushes every row down one, so 路人丙's
        // comment is at row 11 after loading the next page.
        loadMore(list);
        click(row(list, 11).findViewById(R.id.item_comment_ll));
        send(screen, "说详细点");
        assertEquals(other, lastComment().aid);
        // 路人丙 answers the author inside the same thread, giving it two replies: the author's 说详细点
        // and this one.
        comment(id, other, author, "好的");

        signIn(other, "123456");
        screen = open(id);
        list = screen.findViewById(R.id.comment_xr);
        loadMore(list);
        View thread = row(list, 11);
        TextView open = thread.findViewById(R.id.item_comment_open_tv);
        assertEquals("2条回复", open.getText().toString());
        click(thread.findViewById(R.id.item_comment_open_ll));
        assertEquals("收起", open.getText().toString());
        // The row is read again after expanding, so the check covers the rebound view and not only
        // the clicked label.
        thread = row(list, 11);
        assertEquals("收起", ((TextView) thread.findViewById(R.id.item_comment_open_tv)).getText().toString());
        RecyclerView replies = thread.findViewById(R.id.item_comment_reply_rv);
        assertEquals(2, replies.getAdapter().getItemCount());
        // Reply 0 is the author's, so the hint targets 楼主 and the sent reply carries the author's
        // id as aid.
        click(row(replies, 0).findViewById(R.id.item_reply_content_tv));
        assertEquals("回复楼主", hint(screen));
        send(screen, "补充一下");
        assertEquals(author, lastComment().aid);

        signIn(reader, "123456");
        screen = open(id);
        // The reader may not reply to another user's comment at row 0.
        click(row((RecyclerView) screen.findViewById(R.id.comment_xr), 0).findViewById(R.id.item_comment_ll));
        assertEquals("不能回复他人评论", toast());
    }
}
