/*
 * Checks one-to-one chat, gifts paid in coins, chat switching on a new intent, and group life from
 * creation through roles, leaving, dissolving and reports. It uses the app's screens together with
 * the EMClient group API and the server areas Store, WalletArea and GroupArea. The user from the
 * most recent signUp or signIn acts as the sender, so one test can play both sides. Screens that
 * return results are driven by hand: the request is peeked before next takes the started activity,
 * and receiveResult delivers that activity's result back to the caller.
 */
package com.talrefen.seeknet.activity;

import static com.talrefen.seeknet.activity.PostData.afterDrop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetAddFriends;
import com.talrefen.seeknet.conn.GetApplyFriends;
import com.talrefen.server.GroupArea;
import com.talrefen.server.Store;
import com.talrefen.server.WalletArea;
import com.zcx.helper.http.AsyCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

public class ChatTest extends AppTest {

    /**
     * Tests pass chatType 1 with a user id and 2 with a group id.
     */
    private static ChatActivity chat(String toId, String toName, int chatType) {
        return launch(ChatActivity.class, new Intent().putExtra("to_user_id", toId).putExtra("to_username", toName).putExtra("chatType", chatType));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; unlike the
     * search in Start, it also looks inside hidden views.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds the row through the adapter with no convertView, so its text can be read without the
     * list laying it out. The row view itself must be a TextView.
     */
    private static String row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Peeks rather than pops the request, so next can still take the started activity. It then
     * clicks the given view on that screen and returns its result code and intent to the caller,
     * with settle letting the caller handle them.
     */
    private static <T extends Activity> T result(Activity from, Class<T> cls, int id) {
        Intent request = shadowOf(from).peekNextStartedActivity();
        T screen = next(from, cls);
        click(screen, id);
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
        return screen;
    }

    @Test
    public void textWithEmojiReachesThePeer() {
        String b = signUp("小B");
        String a = signUp("小A");
        DetailActivity profile = launch(DetailActivity.class, new Intent().putExtra("id", b));
        click(profile, R.id.detail_chat_tv);
        ChatActivity chat = next(profile, ChatActivity.class);
        click(chat, R.id.btn_face);
        // The first default emoji is appended after the typed text. The sent row must therefore
        // read sender name, full-width colon, then "你好" followed by the emoji.
        String smile = EaseDefaultEmojiconDatas.getData()[0].getEmojiText();
        type(chat, R.id.et_sendmessage, "你好");
        click(find(chat.getWindow().getDecorView(), smile));
        click(chat, R.id.btn_send);
        assertEquals("小A：你好" + smile, row(chat, 0));
        signIn(b, "123456");
        // The same row seen by the peer after signing in shows the message reached the other side.
        assertEquals("小A：你好" + smile, row(chat(a, "小A", 1), 0));
    }

    @Test
    public void giftNeedsCoinsAndLowersTheBalance() {
        String b = signUp("小B");
        String a = signUp("小A");
        launch(MainActivity.class);
        // Built directly so the test keeps the controller and can pause and resume the chat later.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, new Intent(BaseApplication.INSTANCE, ChatActivity.class)
                .putExtra("to_user_id", b).putExtra("to_username", "小B").putExtra("chatType", 1)).setup();
        ChatActivity chat = controller.get();
        click(chat, R.id.chat_gift_tv);
        GridView grid = chat.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(chat, R.id.send_tv);
        // With no coins, sending the first gift is refused with a recharge prompt.
        assertEquals("图币不足，请充值", toast());
        // Credits 100 coins to the sender through a completed wallet order. Including the user id
        // keeps the order id distinct from other tests' orders.
        WalletArea.Order order = new WalletArea.Order();
        order.orderId = "test" + a;
        order.userId = a;
        order.money = BigDecimal.ONE;
        order.tubi = 100;
        WalletArea.orders.add(order);
        WalletArea.complete(order);
        click(chat, R.id.chongzhi_ll);
        // The recharge link opens the wallet screen; pausing before it and resuming after mirror
        // the wallet covering the chat. The chat's balance label must read 100 after the resume.
        controller.pause();
        next(chat, MyWalletActivity.class);
        controller.resume();
        assertEquals("100", text(chat, R.id.user_tb_tv));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(chat, R.id.send_tv);
        assertEquals("赠送成功", toast());
        // The first gift costs 10 coins here: the sender goes from 100 to 90, and the receiver
        // from 0 to 10.
        assertEquals("90", text(chat, R.id.user_tb_tv));
        assertEquals(90, Store.userById(a).tubi);
        assertEquals(10, Store.userById(b).tubi);
    }

    @Test
    public void aNoticeForAnotherChatOpensThatChat() {
        String b = signUp("小B");
        // A second user with the same name, so only the id can tell the two chats apart.
        String namesake = register(newPhone(), "123456", "小B");
        signUp("小A");
        Intent toB = new Intent(BaseApplication.INSTANCE, ChatActivity.class).putExtra("to_user_id", b).putExtra("chatType", 1);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, new Intent(toB).putExtra("to_username", "小B")).setup();
        settle();
        // A new intent for a different user id finishes this chat and starts a fresh one for that
        // id, although the names match.
        controller.newIntent(new Intent(toB).putExtra("to_user_id", namesake).putExtra("to_username", "小B"));
        assertTrue(controller.get().isFinishing());
        assertEquals(namesake, next(controller.get(), ChatActivity.class).getToChatUsername());

        controller = Robolectric.buildActivity(ChatActivity.class, toB).setup();
        settle();
        // A new intent for the same id keeps the chat open.
        controller.newIntent(new Intent(toB).putExtra("to_username", "小B"));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void groupLifeFromCreationToReport() throws Exception {
        String b = signUp("小B");
        String a = signUp("小A");
        // Makes the two users friends through the request classes directly: a applies and b
        // accepts with status "0". settle after each request lets it finish before the next one
        // runs.
        GetApplyFriends apply = new GetApplyFriends(new AsyCallBack<Object>());
        apply.userId = a;
        apply.friendId = b;
        apply.execute(false);
        settle();
        GetAddFriends accept = new GetAddFriends(new AsyCallBack<Object>());
        accept.userId = b;
        accept.friendId = a;
        accept.status = "0";
        accept.execute(false);
        settle();

        ActivityController<GroupsActivity> controller = Robolectric.buildActivity(GroupsActivity.class).setup();
        GroupsActivity groups = controller.get();
        click(groups, R.id.new_group_ll);
        NewGroupActivity newGroup = next(groups, NewGroupActivity.class);
        type(newGroup, R.id.edit_group_name, "周末约");
        type(newGroup, R.id.edit_group_introduction, "一起爬山");
        click(newGroup, R.id.right_tv);
        // Peeked before next removes it, so the contact picker's result can be routed back to
        // newGroup.
        Intent request = shadowOf(newGroup).peekNextStartedActivity();
        GroupPickContactsActivity pick = next(newGroup, GroupPickContactsActivity.class);
        ListView friends = pick.findViewById(R.id.list);
        // b is the only friend, hence exactly one row.
        assertEquals(1, friends.getCount());
        friends.setItemChecked(0, true);
        click(pick, R.id.right_tv);
        shadowOf(newGroup).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Sleeps and settles until NewGroupActivity finishes, giving up after 200 rounds of 10 ms,
        // about two seconds.
        for (int i = 0; i < 200 && !newGroup.isFinishing(); i++) {
            Thread.sleep(10);
            settle();
        }
        // Pausing and resuming makes the groups screen show the new group in its count.
        controller.pause().resume();
        assertEquals("我的群组(1)", text(groups, R.id.groups_num_tv));
        EMGroup group = (EMGroup) ((ListView) groups.findViewById(R.id.list)).getItemAtPosition(0);
        assertEquals("周末约", group.getGroupName());

        ChatActivity chat = chat(group.getGroupId(), "周末约", 2);
        click(chat, R.id.chat_update_announcement_tv);
        UpdateGroupAnnouncementActivity update = next(chat, UpdateGroupAnnouncementActivity.class);
        type(update, R.id.group_announcement_et, "周六八点集合");
        click(update, R.id.right_tv);
        assertEquals("更改成功", toast());

        // b opens the invites list and accepts the row showing the group name. The row is reached
        // two parents up from that label, where its agree button is found.
        signIn(b, "123456");
        NewFriendsMsgActivity msgs = launch(NewFriendsMsgActivity.class);
        click(((View) find(msgs.findViewById(R.id.list), "周末约").getParent().getParent()).findViewById(R.id.agree));
        groups = launch(GroupsActivity.class);
        ListView list = groups.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        chat = next(groups, ChatActivity.class);
        // Only the owner sees the announcement edit entry; for the member it is gone.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_update_announcement_tv).getVisibility());
        click(chat, R.id.chat_member_tv);
        assertEquals("群成员(2)", text(next(chat, GroupMemberActivity.class), R.id.title_tv));
        click(chat, R.id.chat_announcement_tv);
        GroupAnnouncementActivity announcement = next(chat, GroupAnnouncementActivity.class);
        assertEquals("小A", text(announcement, R.id.group_announcement_leaderName_tv));
        assertEquals("周六八点集合", text(announcement, R.id.group_announcement_tv));
        click(chat, R.id.chat_introduction_tv);
        // The introduction screen is opened for a result and left with its back button; it must
        // show the introduction given at creation.
        assertEquals("一起爬山", text(result(chat, GroupIntroductionNameActivity.class, R.id.left_ll), R.id.group_introduction_tv));
        click(chat, R.id.chat_exit_tv);
        // Confirming exit closes the chat and leaves b with no groups on the client.
        result(chat, ExitGroupDialog.class, R.id.btn_exit);
        assertTrue(chat.isFinishing());
        assertEquals(0, EMClient.getInstance().groupManager().getAllGroups().size());

        signIn(a, "123456");
        chat = chat(group.getGroupId(), "周末约", 2);
        click(chat, R.id.chat_complaint_tv);
        final Intent complain = shadowOf(chat).getNextStartedActivity();
        final ComplaintActivity[] unloaded = new ComplaintActivity[1];
        // Launched while offline so its report reasons do not load. Submitting then asks for a
        // reason. The one-element array carries the activity out of the lambda.
        offline(() -> unloaded[0] = launch(ComplaintActivity.class, complain));
        click(unloaded[0], R.id.submit_tv);
        assertEquals("请选择或输入举报原因", toast());
        ComplaintActivity complaint = launch(ComplaintActivity.class, complain);
        // Picks the "其他原因" option by clicking the parent of its label, then types the complaint
        // content.
        click((View) find(complaint.findViewById(R.id.report_view), "其他原因").getParent());
        type(complaint, R.id.complain_content_et, "发广告");
        click(complaint, R.id.submit_tv);
        assertEquals("投诉成功", toast());
        // The report stored last on the server must carry the typed content.
        assertEquals("发广告", GroupArea.groupReports.get(GroupArea.groupReports.size() - 1).content);
    }

    @Test
    public void ownerSearchesRenamesAndDissolves() throws Exception {
        String b = signUp("小B");
        String a = signUp("小A");
        EMGroupOptions options = new EMGroupOptions();
        options.inviteNeedConfirm = false;
        // Created through the API with b added straight away, as inviteNeedConfirm is false.
        String id = EMClient.getInstance().groupManager().createGroup("周末约", "", new String[]{b}, "", options).getGroupId();
        ChatActivity chat = chat(id, "周末约", 2);
        click(chat, R.id.chat_member_tv);
        GroupMemberActivity members = next(chat, GroupMemberActivity.class);
        type(members, R.id.group_member_et, "小B");
        ((TextView) members.findViewById(R.id.group_member_et)).onEditorAction(3);
        settle();
        assertEquals("群成员(1)", text(members, R.id.title_tv));

        click(chat, R.id.chat_name_tv);
        Intent request = shadowOf(chat).peekNextStartedActivity();
        GroupIntroductionNameActivity name = next(chat, GroupIntroductionNameActivity.class);
        type(name, R.id.group_introduction_et, "周日约");
        click(name, R.id.right_tv);
        // Routes the rename result back to the chat, whose title must then show the new name, and
        // the groups list must show it too.
        shadowOf(chat).receiveResult(request, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("周日约", text(chat, R.id.title));
        assertEquals("周日约", ((EMGroup) ((ListView) launch(GroupsActivity.class).findViewById(R.id.list)).getItemAtPosition(0)).getGroupName());

        signIn(b, "123456");
        chat = chat(id, "周日约", 2);
        click(chat, R.id.chat_name_tv);
        // For a member who is not the owner, the name screen has no save button and only shows the
        // current name.
        name = result(chat, GroupIntroductionNameActivity.class, R.id.left_ll);
        assertEquals(View.GONE, name.findViewById(R.id.right_tv).getVisibility());
        assertEquals("周日约", text(name, R.id.group_introduction_tv));

        signIn(a, "123456");
        chat = chat(id, "周日约", 2);
        click(chat, R.id.chat_exit_tv);
        // For the owner, the exit dialog's text mentions dissolving the group, and confirming it
        // closes the chat.
        assertTrue(text(result(chat, ExitGroupDialog.class, R.id.btn_exit), R.id.tv_text).contains("解散"));
        assertTrue(chat.isFinishing());
        // After dissolving, neither the owner nor the former member has any group left.
        assertEquals("我的群组(0)", text(launch(GroupsActivity.class), R.id.groups_num_tv));
        signIn(b, "123456");
        assertEquals("我的群组(0)", text(launch(GroupsActivity.class), R.id.groups_num_tv));
    }

    @Test
    public void membersStayWhenMoreFailsToLoad() throws Exception {
        signUp("群主");
        EMGroupOptions options = new EMGroupOptions();
        options.inviteNeedConfirm = false;
        // Ten members are added along with the owner so that the member list has more to load;
        // afterDrop's result must match "10 11".
        String id = EMClient.getInstance().groupManager().createGroup("大群", "", users("群友", 10), "", options).getGroupId();
        GroupMemberActivity members = launch(GroupMemberActivity.class, new Intent().putExtra("groupId", id).putExtra("title", "大群"));
        assertEquals("10 11", afterDrop(members.findViewById(R.id.group_member_xr)));
    }

    @Test
    public void groupNeedsAName() {
        signUp("小A");
        NewGroupActivity newGroup = launch(NewGroupActivity.class);
        click(newGroup, R.id.right_tv);
        // An empty group name is refused with an alert, and no contact picker is started.
        assertEquals("群名称不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(newGroup).peekNextStartedActivity());
    }
}
