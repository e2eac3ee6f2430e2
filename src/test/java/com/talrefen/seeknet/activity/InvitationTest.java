/*
 * Checks the invitation code screens. The signed-up user's code is shown, copied to the clipboard
 * and shared through a dialog whose QR-code entry opens a screen that draws the code. Users whose
 * coverCode equals that code appear as invited friends, with a count, a paged list, a commission
 * value and a link to withdrawal. The class extends ProfileTest and uses inherited helpers such as
 * tapDialog.
 */
package com.talrefen.seeknet.activity;

import static com.talrefen.seeknet.activity.PostData.afterDrop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetSelectByCoverCode;
import com.talrefen.seeknet.model.InvitationFriendItem;
import com.talrefen.server.MiscArea;
import com.talrefen.server.Store;
import com.zcx.helper.http.AsyCallBack;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class InvitationTest extends ProfileTest {

    @Test
    public void codeIsShownCopiedAndSharedAsQrCode() throws Exception {
        String code = Store.userById(signUp("小明")).code;
        MyInvitationCodeActivity page = launch(MyInvitationCodeActivity.class);
        assertEquals(code, text(page, R.id.my_invitation_code_tv));
        click(page, R.id.copy_ll);
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the clipboard's primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(page, R.id.share_ll);
        tapDialog(R.id.weixin_ll);
        assertEquals("您还未安装微信客户端", toast());
        click(page, R.id.share_ll);
        // The same share dialog opens again, this time taking the QR-code entry.
        tapDialog(R.id.qr_code_ll);
        InvitationQRActivity qr = next(page, InvitationQRActivity.class);
        assertTrue(text(qr, R.id.rule_tv).length() > 0);
        ImageView qrIv = qr.findViewById(R.id.qr_iv);
        // The QR image is set asynchronously; this polls up to 200 times at 10 ms, settling each
        // time, until a drawable is present.
        for (int i = 0; i < 200 && qrIv.getDrawable() == null; i++) {
            Thread.sleep(10);
            settle();
        }
        assertNotNull(qrIv.getDrawable());
    }

    @Test
    public void invitedFriendsArePagedAndWithdrawalOpens() {
        String uid = signUp("小明");
        String code = Store.userById(uid).code;
        for (int i = 0; i < 11; i++) {
            // Setting coverCode to the inviter's code is what counts each of the eleven as
            // invited.
            Store.userById(register(newPhone(), "123456", "好友" + i)).coverCode = code;
        }
        MyInvitationCodeActivity page = launch(MyInvitationCodeActivity.class);
        assertEquals("您已邀请11位好友", text(page, R.id.invitation_success_tv));
        click(page, R.id.go_to_see_tv);
        FriendsListActivity friends = next(page, FriendsListActivity.class);
        assertEquals("11", text(friends, R.id.friend_num_tv));
        XRecyclerView list = friends.findViewById(R.id.friend_list_rv);
        // Twelve adapter items are the ten-row first page plus the list's header and footer, the
        // same two that MainTabsTest's rows helper subtracts.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("10 11", afterDrop(list));
        final List<InvitationFriendItem> rows = new ArrayList<>();
        // Requests page 1 directly so the test can read each row's ticheng value from the
        // callback.
        GetSelectByCoverCode friendsPage = new GetSelectByCoverCode(new AsyCallBack<GetSelectByCoverCode.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetSelectByCoverCode.Info info) throws Exception {
                rows.addAll(info.list);
            }
        });
        friendsPage.userId = uid;
        friendsPage.pageNo = 1;
        friendsPage.execute(false);
        // settle lets the callback fill rows before the assertion.
        settle();
        // The first invited friend's ticheng equals MiscArea.INVITE_MONEY.
        assertEquals(MiscArea.INVITE_MONEY, rows.get(0).ticheng);
        click(friends, R.id.revenue_received_ll);
        assertStarted(friends, ImmediateWithdrawalActivity.class);
    }
}
