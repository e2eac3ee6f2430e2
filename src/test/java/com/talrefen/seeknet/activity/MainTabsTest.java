/*
 * Drives MainActivity's tabs against the static server store: home cards, square, follow, contacts
 * and mine. Tests seed users, follows and posts either directly in Store and SquareArea or by
 * running the app's own request classes. They launch MainActivity into the shared main field and
 * switch tabs with tab(). They read rows through row(), which forces a tall layout so every item
 * binds. Taps that start screens are checked with opened(), which verifies the target class and
 * then launches it with the same intent. Work that finishes off the main looper is waited for with
 * await().
 */
package com.talrefen.seeknet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.lib.widget.StackCardsView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.CardAdapter;
import com.talrefen.seeknet.conn.GetFansInsert;
import com.talrefen.seeknet.conn.GetMakePictureInsert;
import com.talrefen.seeknet.conn.GetUserSquareInsert;
import com.talrefen.seeknet.dialog.RealNameDialog;
import com.talrefen.seeknet.dialog.ShareDialog;
import com.talrefen.seeknet.fragment.ContactsFragment;
import com.talrefen.seeknet.fragment.FollowFragment;
import com.talrefen.seeknet.fragment.HomeCardFragment;
import com.talrefen.seeknet.fragment.MineFragment;
import com.talrefen.seeknet.fragment.SquareFragment;
import com.talrefen.server.SquareArea;
import com.talrefen.server.Store;
import com.talrefen.server.WalletArea;
import com.zcx.helper.http.AsyCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class MainTabsTest extends AppTest {
    /**
     * Set by each test before tab, fragment or opened are called, since those helpers read it.
     */
    private MainActivity main;

    /**
     * Returns the first attached fragment of the given class, failing the test if none is
     * attached.
     */
    private <T extends Fragment> T fragment(Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not added");
    }

    /**
     * Clicks the tab, requires its fragment to be visible and returns that fragment's root view.
     */
    private View tab(int tabId, Class<? extends Fragment> cls) {
        click(main, tabId);
        assertTrue(fragment(cls).isVisible());
        return fragment(cls).getView();
    }

    /**
     * Measures and lays out the list 750 wide and 50000 tall so that every row gets a bound view
     * holder. With a short height, lower rows stay unbound and findViewHolderForAdapterPosition
     * returns null for them.
     */
    private static RecyclerView laidOut(View page, int listId) {
        RecyclerView rv = page.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 750, 50000);
        return rv;
    }

    private static View row(View page, int listId, int position) {
        // Adapter position 0 is the XRecyclerView header, so data row n sits at position n + 1.
        return laidOut(page, listId).findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private static int rows(View page, int listId) {
        // Subtracts the header and footer that XRecyclerView's adapter adds, so a ten-post page
        // gives 12 items and 10 rows.
        return ((XRecyclerView) page.findViewById(listId)).getAdapter().getItemCount() - 2;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent opened(Class<?> cls) {
        // Takes the next started-activity intent from the shadow, so each call consumes one start;
        // tests call it once per tap, in tap order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Launches the screen with a copy of the intent to check that it starts with those extras.
        launch(cls.asSubclass(Activity.class), new Intent(intent));
        return intent;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 400 times at 5 ms, about two seconds, settling the looper between checks,
        // then asserts once more so a timeout fails the test.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(5);
            settle();
        }
        assertTrue(done.call());
    }

    /**
     * Adds a user straight to Store without registering or signing in; its code equals its id,
     * which comes from Store.nextId.
     */
    private static Store.User user(String nickName) {
        Store.User u = new Store.User();
        u.id = Store.nextId();
        u.tel = newPhone();
        u.code = u.id;
        u.nickName = nickName;
        Store.users.add(u);
        return u;
    }

    /**
     * Runs the app's follow request; userId is the follower and fansId the user followed, as the
     * follow tab test shows.
     */
    private static void follow(String userId, String fansId) {
        GetFansInsert insert = new GetFansInsert(new AsyCallBack<Object>());
        insert.userId = userId;
        insert.fansId = fansId;
        insert.execute(false);
        settle();
    }

    /**
     * Runs the post request and returns the id of the last square, relying on the new post being
     * last in SquareArea.squares.
     */
    private static String post(String userId, String content, String img, String video) {
        GetUserSquareInsert insert = new GetUserSquareInsert(new AsyCallBack<Object>());
        insert.userId = userId;
        insert.content = content;
        insert.img = img;
        insert.video = video;
        insert.execute(false);
        settle();
        return SquareArea.squares.get(SquareArea.squares.size() - 1).id;
    }

    @Test
    public void homeCardsShowOthersRestartAndRefillWhenLow() throws Exception {
        for (int i = 0; i < 10; i++) {
            user("卡片" + i);
        }
        String b = register(newPhone(), "123456", "卡片乙");
        signUp("卡片甲");
        main = launch(MainActivity.class);
        HomeCardFragment home = fragment(HomeCardFragment.class);
        final StackCardsView cards = home.getView().findViewById(R.id.cards);
        // mAdapter is private, so it is read by reflection to watch the card count.
        Field field = HomeCardFragment.class.getDeclaredField("mAdapter");
        field.setAccessible(true);
        final CardAdapter adapter = (CardAdapter) field.get(home);
        // The first batch holds ten cards.
        await(() -> adapter.getCount() == 10);
        // The top card is the last child of the stack, and b, registered after the ten direct
        // users, is expected there.
        View top = cards.getChildAt(cards.getChildCount() - 1);
        assertEquals("卡片乙", text(top, R.id.item_home_name_tv));
        click(top.findViewById(R.id.item_home_card_rl));
        Intent detail = opened(DetailActivity.class);
        assertEquals(b, detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("type", 0));
        // Restart loads another batch of ten, bringing the count to 20.
        click(home.getView().findViewById(R.id.restart_tv));
        await(() -> adapter.getCount() == 20);
        // Swiping fifteen of twenty cards away leaves five; the count must then grow above five,
        // so running low triggers another load.
        for (int i = 0; i < 15; i++) {
            assertTrue(cards.removeCover(StackCardsView.SWIPE_LEFT));
        }
        await(() -> adapter.getCount() > 5);
    }

    @Test
    public void squareShowsPostsAndLikesPersist() throws Exception {
        String b = register(newPhone(), "123456", "广场乙");
        String sid = post(b, "乙的第一条动态", "", "");
        String a = signUp("广场甲");
        main = launch(MainActivity.class);
        View page = tab(R.id.tab_square_tv, SquareFragment.class);
        View first = row(page, R.id.square_xr, 0);
        assertEquals("广场乙", text(first, R.id.item_square_name_tv));
        assertEquals("0", text(first, R.id.item_square_zan_tv));
        click(first.findViewById(R.id.item_square_zan_ll));
        assertEquals("点赞成功", toast());
        assertEquals("1", text(first, R.id.item_square_zan_tv));
        click(first.findViewById(R.id.item_square_zan_ll));
        assertEquals("已取消点赞", toast());
        assertEquals("0", text(first, R.id.item_square_zan_tv));
        // The third tap leaves the post liked; the refresh then proves the like came back from the
        // store and not only from the view.
        click(first.findViewById(R.id.item_square_zan_ll));
        ((XRecyclerView) page.findViewById(R.id.square_xr)).refresh();
        settle();
        assertEquals("1", text(row(page, R.id.square_xr, 0), R.id.item_square_zan_tv));
        assertTrue(liked(sid, a));
        // Adding 14,999 likes by another uid to a's one makes 15,000, which the label shows in
        // units of ten thousand: 15000 / 10000 = 1.5, so "1.5w".
        for (int i = 0; i < 14999; i++) {
            SquareArea.Great g = new SquareArea.Great();
            g.sid = sid;
            g.uid = "x";
            SquareArea.greats.add(g);
        }
        ((XRecyclerView) page.findViewById(R.id.square_xr)).refresh();
        settle();
        assertEquals("1.5w", text(row(page, R.id.square_xr, 0), R.id.item_square_zan_tv));
    }

    private static boolean liked(String sid, String uid) {
        for (SquareArea.Great g : SquareArea.greats) {
            if (g.sid.equals(sid) && g.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void squareLoadMoreFailureKeepsPostsAndPage() {
        // Eleven posts by eleven authors, one more than the ten-row first page.
        for (int i = 0; i < 11; i++) {
            post(user("作者" + i).id, "动态", "", "");
        }
        signUp("分页甲");
        main = launch(MainActivity.class);
        View page = tab(R.id.tab_square_tv, SquareFragment.class);
        assertEquals(10, rows(page, R.id.square_xr));
        // Scrolling to idle asks for the next page; offline makes that request fail, and the ten
        // rows and the hidden empty view must survive it.
        offline(() -> laidOut(page, R.id.square_xr).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE));
        assertEquals(10, rows(page, R.id.square_xr));
        assertEquals(View.GONE, page.findViewById(R.id.noData_ll).getVisibility());
        // Online again, the same scroll loads page two; newest-first order puts the oldest post,
        // by 作者0, at row 10.
        laidOut(page, R.id.square_xr).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(11, rows(page, R.id.square_xr));
        assertEquals("作者0", text(row(page, R.id.square_xr, 10), R.id.item_square_name_tv));
    }

    @Test
    public void squarePostTapsOpenTheirScreens() {
        String b = register(newPhone(), "123456", "媒体乙");
        String img = post(b, "一张图", "http://127.0.0.1/a.png", "");
        // The video post is newer, so it is row 0 and the image post is row 1.
        post(b, "", "", "http://127.0.0.1/v.mp4");
        signUp("媒体甲");
        main = launch(MainActivity.class);
        View page = tab(R.id.tab_square_tv, SquareFragment.class);
        click(row(page, R.id.square_xr, 0).findViewById(R.id.item_square_video_iv));
        assertEquals("http://127.0.0.1/v.mp4", opened(VideoPlaybackActivity.class).getStringExtra("video"));
        View second = row(page, R.id.square_xr, 1);
        click(second.findViewById(R.id.item_square_iv));
        opened(BigIconActivity.class);
        // The tapped image reaches the big-image screen through the static BaseApplication.list.
        assertEquals("http://127.0.0.1/a.png", BaseApplication.list.get(0).img);
        click(second.findViewById(R.id.item_square_usericon_iv));
        Intent detail = opened(DetailActivity.class);
        assertEquals(b, detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("type", 0));
        click(second.findViewById(R.id.item_square_comment_ll));
        assertEquals(img, opened(CommentActivity.class).getStringExtra("id"));
        click(second.findViewById(R.id.item_square_share_ll));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        // This share dialog hides its QR-code entry.
        assertEquals(View.GONE, share.findViewById(R.id.qr_code_ll).getVisibility());
        click(share.findViewById(R.id.weixin_ll));
        // No WeChat client is installed in the test environment, so sharing ends in this toast.
        assertEquals("您还未安装微信客户端", toast());
        click(page.findViewById(R.id.right_ll));
        opened(ReleaseActivity.class);
    }

    @Test
    public void squareReportsThePostTapped() {
        String b = register(newPhone(), "123456", "举报乙");
        String older = post(b, "旧的", "", "");
        String newer = post(b, "新的", "", "");
        signUp("举报甲");
        main = launch(MainActivity.class);
        View page = tab(R.id.tab_square_tv, SquareFragment.class);
        // Newest first: row 0 is the newer post and row 1 the older, and each report screen must
        // get the id of the row tapped.
        String[] ids = {newer, older};
        for (int i = 0; i < 2; i++) {
            click(row(page, R.id.square_xr, i).findViewById(R.id.item_square_jubao_ll));
            // The report menu is a popup window, found through the application's shadow.
            click(shadowOf(BaseApplication.INSTANCE).getLatestPopupWindow().getContentView().findViewById(R.id.jubao_tv));
            assertEquals(ids[i], opened(ReportActivity.class).getStringExtra("id"));
        }
    }

    @Test
    public void followTabListsChatsAndUnfollows() {
        String b = register(newPhone(), "123456", "关注乙");
        String c = register(newPhone(), "123456", "关注丙");
        String a = signUp("关注甲");
        follow(a, b);
        follow(a, c);
        main = launch(MainActivity.class);
        View page = tab(R.id.tab_follow_tv, FollowFragment.class);
        assertEquals(2, rows(page, R.id.my_follow_xr));
        View first = row(page, R.id.my_follow_xr, 0);
        // c was followed after b, and the list shows the most recent follow first.
        assertEquals("关注丙", text(first, R.id.item_myFans_name_tv));
        click(first);
        Intent chat = opened(ChatActivity.class);
        assertEquals(c, chat.getStringExtra("to_user_id"));
        assertEquals("关注丙", chat.getStringExtra("to_username"));
        // Tapping a followed user opens a chat carrying that user's id and nickname and chatType
        // 1.
        assertEquals(1, chat.getIntExtra("chatType", 0));
        click(first.findViewById(R.id.item_myFans_follow_tv));
        assertEquals("已取消关注", toast());
        assertFalse(Store.follows(a, c));
        // Unfollowing removes the row at once, leaving only 关注乙.
        assertEquals(1, rows(page, R.id.my_follow_xr));
        assertEquals("关注乙", text(row(page, R.id.my_follow_xr, 0), R.id.item_myFans_name_tv));
        click(page.findViewById(R.id.group_chat_ll));
        opened(GroupsActivity.class);
        click(page.findViewById(R.id.right_ll));
        opened(AddContactActivity.class);
        // The contacts tab's right button opens the same add-contact screen.
        click(tab(R.id.tab_contacts_tv, ContactsFragment.class).findViewById(R.id.right_ll));
        opened(AddContactActivity.class);
    }

    @Test
    public void followTabShowsUsersFollowedElsewhere() {
        String telB = newPhone();
        register(telB, "123456", "后关注乙");
        post(register(newPhone(), "123456", "后关注丙"), "丙的动态", "", "");
        signUp("后关注甲");
        // Built with an ActivityController so the test can pause and resume MainActivity around
        // work done in other screens, as when a user leaves and comes back.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        View page = tab(R.id.tab_follow_tv, FollowFragment.class);
        click(page.findViewById(R.id.right_ll));
        controller.pause();
        AddContactActivity add = next(main, AddContactActivity.class);
        type(add, R.id.edit_note, telB);
        click(add, R.id.right_tv);
        click(add, R.id.indicator_tv);
        // Resuming must reload the follow tab, which then lists 乙 with no manual refresh.
        controller.resume();
        settle();
        assertEquals("后关注乙", text(row(page, R.id.my_follow_xr, 0), R.id.item_myFans_name_tv));
        // 丙's post is the only one, so it is row 0 of the square; its avatar leads to 丙's profile,
        // where the follow button is tapped.
        click(row(tab(R.id.tab_square_tv, SquareFragment.class), R.id.square_xr, 0).findViewById(R.id.item_square_usericon_iv));
        controller.pause();
        click(next(main, DetailActivity.class), R.id.detail_add_tv);
        controller.resume();
        tab(R.id.tab_follow_tv, FollowFragment.class);
        // Both follows show, the later one, 丙, first.
        assertEquals(2, rows(page, R.id.my_follow_xr));
        assertEquals("后关注丙", text(row(page, R.id.my_follow_xr, 0), R.id.item_myFans_name_tv));
    }

    @Test
    public void pagingRefreshReplacesLoadMoreAppendsLastPageStops() {
        String a = signUp("分页甲");
        // Twelve follows: a ten-row first page and a two-row second page.
        for (int i = 0; i < 12; i++) {
            Store.Follow f = new Store.Follow();
            f.userId = a;
            f.fansId = user("被关注" + i).id;
            Store.follows.add(f);
        }
        main = launch(MainActivity.class);
        View page = tab(R.id.tab_follow_tv, FollowFragment.class);
        XRecyclerView list = page.findViewById(R.id.my_follow_xr);
        assertEquals(10, rows(page, R.id.my_follow_xr));
        laidOut(page, R.id.my_follow_xr).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, rows(page, R.id.my_follow_xr));
        // Newest first orders 被关注11 down to 被关注0, so page two holds 被关注1 and 被关注0 and row 10 is
        // 被关注1.
        assertEquals("被关注1", text(row(page, R.id.my_follow_xr, 10), R.id.item_myFans_name_tv));
        // A third load finds no more data; it shows a toast and keeps the twelve rows.
        laidOut(page, R.id.my_follow_xr).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("暂无更多数据", toast());
        assertEquals(12, rows(page, R.id.my_follow_xr));
        // Refresh replaces the list with page one again instead of appending.
        list.refresh();
        settle();
        assertEquals(10, rows(page, R.id.my_follow_xr));
    }

    @Test
    public void mineShowsMyFiguresAndRefreshes() {
        String b = register(newPhone(), "123456", "粉丝乙");
        String a = signUp("我的甲");
        // b follows a and a follows b, giving one fan and one follow.
        follow(b, a);
        follow(a, b);
        Store.userById(a).grade = 3;
        GetMakePictureInsert picture = new GetMakePictureInsert(new AsyCallBack<Object>());
        picture.userId = a;
        picture.img = "http://127.0.0.1/p.png";
        picture.execute(false);
        settle();
        main = launch(MainActivity.class);
        View page = tab(R.id.tab_mine_tv, MineFragment.class);
        assertEquals("我的甲", text(page, R.id.nickname_tv));
        assertEquals("1", text(page, R.id.fans_num_tv));
        assertEquals("1", text(page, R.id.follow_tv));
        // grade 3 is shown as "Lv 3".
        assertEquals("Lv 3", text(page, R.id.mine_level_tv));
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.mine_my_album_rv)).getAdapter().getItemCount());
        ListView menu = page.findViewById(R.id.mine_lv);
        // Menu row 1 is the real-name entry, which shows 未认证 before numberStatus is set to 0.
        assertEquals("未认证", text(menu.getAdapter().getView(1, null, menu), R.id.item_mine_renzheng_tv));
        follow(register(newPhone(), "123456", "粉丝丙"), a);
        // A third user follows a and numberStatus 0 marks a as verified; onRefresh must pick up
        // both.
        Store.userById(a).numberStatus = 0;
        fragment(MineFragment.class).onRefresh();
        settle();
        assertEquals("2", text(page, R.id.fans_num_tv));
        assertEquals("已认证", text(menu.getAdapter().getView(1, null, menu), R.id.item_mine_renzheng_tv));
        // Once a is verified, tapping the real-name row starts no screen.
        menu.performItemClick(null, 1, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mineEntriesOpenTheirScreens() {
        String a = signUp("入口甲");
        GetMakePictureInsert picture = new GetMakePictureInsert(new AsyCallBack<Object>());
        picture.userId = a;
        picture.img = "http://127.0.0.1/q.png";
        picture.execute(false);
        settle();
        main = launch(MainActivity.class);
        View page = tab(R.id.tab_mine_tv, MineFragment.class);
        // Each entry view is paired by index with the screen it must start.
        int[] ids = {R.id.mine_edit_tv, R.id.fans_ll, R.id.my_news_ll, R.id.see_more_ll, R.id.right_ll};
        Class<?>[] screens = {UserInfoActivity.class, MyFansActivity.class, MyDynamicActivity.class, MyAlbumActivity.class, KeFuActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(page.findViewById(ids[i]));
            opened(screens[i]);
        }
        // The album list has no header, so the first picture is at adapter position 0 and opens
        // the big-image screen at position 0.
        click(laidOut(page, R.id.mine_my_album_rv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_mine_album_iv));
        assertEquals(0, opened(BigIconActivity.class).getIntExtra("position", -1));
        assertEquals("http://127.0.0.1/q.png", BaseApplication.list.get(0).img);
        ListView menu = page.findViewById(R.id.mine_lv);
        // Menu rows by index; the null at index 5 marks the row that opens the share dialog
        // instead of a screen.
        Class<?>[] rows = {MyWalletActivity.class, RealNameAuthenticationActivity.class, MembershipLevelActivity.class,
                MyInvitationCodeActivity.class, FeedBackActivity.class, null, SetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            settle();
            if (rows[i] != null) {
                opened(rows[i]);
                continue;
            }
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(share instanceof ShareDialog && share.isShowing());
            assertTrue(((TextView) share.findViewById(R.id.dialog_share_content_tv)).getText().length() > 0);
            click(share.findViewById(R.id.pengyouquan_ll));
            assertEquals("您还未安装微信客户端", toast());
        }
        // The follow-count entry switches to the follow tab and selects its tab label.
        click(page.findViewById(R.id.follow_ll));
        assertTrue(fragment(FollowFragment.class).isVisible());
        assertTrue(main.findViewById(R.id.tab_follow_tv).isSelected());
    }

    @Test
    public void mainLoadsGiftsAndPromptsUnverifiedUsers() {
        String a = signUp("实名甲");
        main = launch(MainActivity.class);
        // Launch loads as many gifts into BaseApplication.giftList as WalletArea holds.
        assertEquals(WalletArea.gifts.size(), BaseApplication.giftList.size());
        assertEquals("0", BaseApplication.data);
        // A user not yet verified gets the real-name prompt on launch.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RealNameDialog && prompt.isShowing());
        click(prompt.findViewById(R.id.dialog_authentication_tv));
        // Going to verification leaves the prompt showing; only cancelRealName dismisses it.
        opened(RealNameAuthenticationActivity.class);
        assertTrue(prompt.isShowing());
        main.cancelRealName();
        assertFalse(prompt.isShowing());
        // unregisterR clears the static MainActivity.main, and the next launch sets it again.
        main.unregisterR();
        assertNull(MainActivity.main);
        Store.userById(a).numberStatus = 0;
        main = launch(MainActivity.class);
        assertNotNull(MainActivity.main);
        // The latest dialog is still the old prompt, so the user marked verified with numberStatus
        // 0 gets no new one.
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }
}
