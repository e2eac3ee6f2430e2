/*
 * Exercises the contact screens. It covers searching users by phone number and following them,
 * following a fan back, and the fans and blacklist lists with one record more than a page. It also
 * covers a friend request and a group invitation handled through the chat SDK's contact and group
 * managers, and adding then removing a blacklist entry. Tests seed the static Store and SocialArea
 * lists directly or act as one user, then sign in as another to check what that user sees. The row
 * helper finds list rows by their displayed name, so the tests do not depend on list order.
 */
package com.talrefen.seeknet.activity;

import static com.talrefen.seeknet.activity.PostData.afterDrop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupOptions;
import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.db.InviteMessgeDao;
import com.talrefen.server.SocialArea;
import com.talrefen.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends AppTest {

    /**
     * Measures and lays out the list at 750 by 3000 pixels so its adapter creates child views,
     * then returns the first child whose name view shows the given text. Only rows that fit in
     * that height are searched; a name not found fails the test with an AssertionError.
     */
    private static View row(Activity activity, int listId, int nameId, String name) {
        ViewGroup list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 750, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(nameId);
            if (tv != null && tv.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void searchFollowAndOpenProfile() {
        String telB = newPhone();
        String b = register(telB, "123456", "小B");
        String telA = newPhone();
        String a = register(telA, "123456", "小A");
        signIn(a, "123456");
        AddContactActivity add = launch(AddContactActivity.class);
        // Opening the search screen shows no toast.
        assertNull(toast());
        click(add, R.id.right_tv);
        assertEquals("请输入要搜索的用户账号", toast());
        // An unregistered number reports that the user does not exist and shows the no-data view.
        type(add, R.id.edit_note, "13000000000");
        click(add, R.id.right_tv);
        assertEquals("用户不存在", toast());
        assertEquals(View.VISIBLE, add.findViewById(R.id.nodata_tv).getVisibility());
        // Searching one's own number is refused and the user card stays hidden.
        type(add, R.id.edit_note, telA);
        click(add, R.id.right_tv);
        assertEquals("不能添加自己", toast());
        assertEquals(View.GONE, add.findViewById(R.id.ll_user).getVisibility());

        type(add, R.id.edit_note, telB);
        click(add, R.id.right_tv);
        assertEquals("小B", text(add, R.id.name_tv));
        assertEquals("+关注", text(add, R.id.indicator_tv));
        click(add, R.id.indicator_tv);
        assertEquals("已关注", text(add, R.id.indicator_tv));
        // Store.follows(x, y) holds when x follows y, so a now follows b.
        assertTrue(Store.follows(a, b));
        click(add, R.id.ll_user);
        assertEquals(b, next(add, DetailActivity.class).getIntent().getStringExtra("id"));

        // The recommended list also offers 小B, and tapping that row opens the same profile.
        View recommended = row(add, R.id.recommend_lv, R.id.name_tv, "小B");
        ListView lv = add.findViewById(R.id.recommend_lv);
        lv.performItemClick(recommended, lv.indexOfChild(recommended), 0);
        assertEquals(b, next(add, DetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void fanIsFollowedBack() {
        String a = signUp("粉丝A");
        String b = signUp("博主B");
        // A Follow with userId a and fansId b lists a among b's fans, as the fans screen of the
        // signed-in b shows below.
        Store.Follow f = new Store.Follow();
        f.userId = a;
        f.fansId = b;
        Store.follows.add(f);
        MyFansActivity fans = launch(MyFansActivity.class);
        TextView follow = row(fans, R.id.my_fans_xr, R.id.item_myFans_name_tv, "粉丝A").findViewById(R.id.item_myFans_follow_tv);
        assertEquals("关注", follow.getText().toString());
        // Following back turns the label into 互相关注; the row is looked up again after each click
        // because the list rebinds its views.
        click(follow);
        assertTrue(Store.follows(b, a));
        follow = row(fans, R.id.my_fans_xr, R.id.item_myFans_name_tv, "粉丝A").findViewById(R.id.item_myFans_follow_tv);
        assertEquals("互相关注", follow.getText().toString());
        click(row(fans, R.id.my_fans_xr, R.id.item_myFans_name_tv, "粉丝A").findViewById(R.id.item_myFans_rl));
        assertEquals(a, next(fans, DetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void fansAndBlacklistStayWhenMoreFailsToLoad() {
        String me = signUp("大V");
        // Eleven users each follow me and are blacklisted by me, one more than a ten-row page.
        for (String id : users("粉丝", 11)) {
            Store.Follow f = new Store.Follow();
            f.userId = id;
            f.fansId = me;
            Store.follows.add(f);
            SocialArea.Black b = new SocialArea.Black();
            b.userId = me;
            b.userId2 = id;
            SocialArea.blacks.add(b);
        }
        // Both lists give the same "10 11": ten, the page size seen in the other tests, and
        // eleven, the number of records seeded.
        assertEquals("10 11", afterDrop(launch(MyFansActivity.class).findViewById(R.id.my_fans_xr)));
        assertEquals("10 11", afterDrop(launch(BlacklistActivity.class).findViewById(R.id.black_xr)));
    }

    @Test
    public void friendRequestAgreedAndGroupInvitationRefused() throws Exception {
        String telB = newPhone();
        String b = register(telB, "123456", "小B");
        String a = signUp("小A");
        AddContactActivity add = launch(AddContactActivity.class);
        type(add, R.id.edit_note, telB);
        click(add, R.id.right_tv);
        click(add, R.id.add_friend_tv);
        // The friend request finishes off the main looper, so this polls up to 200 times at 10 ms,
        // settling the looper each time, until a toast appears.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals("发送请求成功，等待对方验证", toast());
        // Inviting b into a new group gives b a second pending message besides the friend request.
        EMClient.getInstance().groupManager().createGroup("周末爬山", "", new String[]{b}, "", new EMGroupOptions());
        final int[] changed = {0};
        // Counts group-change broadcasts; it is registered before b signs in so that the sign-in's
        // broadcasts are counted.
        LocalBroadcastManager.getInstance(BaseApplication.INSTANCE).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed[0]++;
            }
        }, new IntentFilter("action_group_changed"));

        signIn(b, "123456");
        assertTrue(changed[0] > 0);
        add = launch(AddContactActivity.class);
        // The friend request and the group invitation are both unread before the list opens;
        // opening it marks them read.
        assertEquals(2, new InviteMessgeDao(add).getUnreadMessagesCount());
        click(add, R.id.new_friends_ll);
        NewFriendsMsgActivity msgs = next(add, NewFriendsMsgActivity.class);
        assertEquals(0, new InviteMessgeDao(msgs).getUnreadMessagesCount());
        View friend = row(msgs, R.id.list, R.id.name, "小A");
        // No message was typed with the request, yet it shows 加个好友呗.
        assertEquals("加个好友呗", ((TextView) friend.findViewById(R.id.message)).getText().toString());
        click(friend.findViewById(R.id.agree));
        assertEquals("已同意", ((TextView) friend.findViewById(R.id.agree)).getText().toString());
        // Agreeing records the friendship in SocialArea and adds a to the chat SDK's contacts.
        assertTrue(SocialArea.friends(a, b));
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains(a));

        View group = row(msgs, R.id.list, R.id.name, "周末爬山");
        click(group.findViewById(R.id.refuse));
        assertEquals("已拒绝", ((TextView) group.findViewById(R.id.refuse)).getText().toString());
        // Refusing the invitation leaves no groups in the chat SDK's group list.
        assertTrue(EMClient.getInstance().groupManager().getAllGroups().isEmpty());
    }

    @Test
    public void blacklistAddAndRemove() {
        String b = signUp("黑B");
        String a = signUp("小A");
        // The signed-in a blacklists b from b's profile screen.
        click(launch(DetailActivity.class, new Intent().putExtra("id", b)), R.id.detail_black_tv);
        assertEquals("已加入黑名单", toast());
        BlacklistActivity black = launch(BlacklistActivity.class);
        // A long press asks for confirmation in a dialog; its right button removes the entry.
        row(black, R.id.black_xr, R.id.item_black_name_tv, "黑B").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv));
        assertEquals("已移出黑名单", toast());
        assertFalse(SocialArea.blocked(a, b));
        // With the only entry gone, the empty-state block shows.
        assertEquals(View.VISIBLE, black.findViewById(R.id.noData_ll).getVisibility());
    }
}
