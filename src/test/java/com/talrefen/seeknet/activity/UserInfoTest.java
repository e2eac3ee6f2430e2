/*
 * Edits the signed-in user's profile through UserInfoActivity and its child screens, then
 * relaunches to show each value was saved. Nickname input is checked for blank and over-long
 * values before it is saved to UserCacheManager. Declaration and height are stored and displayed
 * again, with a cm suffix on height. Sex and birthday come from picker dialogs driven by the
 * inherited pick and turn helpers, and an under-18 birthday is refused. Avatar and full-profile
 * edits upload a photo whose stored URL points at the loopback stub server. Several checks read
 * Store directly.
 */
package com.talrefen.seeknet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.cache.UserCacheManager;
import com.talrefen.server.Store;

import org.junit.Test;

import java.util.Calendar;

public class UserInfoTest extends ProfileTest {

    @Test
    public void nicknameIsCheckedSavedAndShownAgain() {
        signUp("小明");
        UserInfoActivity info = launch(UserInfoActivity.class);
        assertEquals("小明", text(info, R.id.nickname_tv));
        click(info, R.id.nickname_rl);
        SetNicknameActivity set = next(info, SetNicknameActivity.class);
        assertEquals("小明", text(set, R.id.set_nickname_et));
        // A single space counts as empty.
        type(set, R.id.set_nickname_et, " ");
        click(set, R.id.set_nickname_confirm_tv);
        assertEquals("昵称不能为空", toast());
        // Eleven characters are refused and ten are accepted, so the limit is 10.
        type(set, R.id.set_nickname_et, "一二三四五六七八九十一");
        click(set, R.id.set_nickname_confirm_tv);
        assertEquals("昵称格式为1～10位中英文、数字", toast());
        type(set, R.id.set_nickname_et, "一二三四五六七八九十");
        click(set, R.id.set_nickname_confirm_tv);
        assertTrue(set.isFinishing());
        // The new name is held in UserCacheManager and shown again on a fresh screen.
        assertEquals("一二三四五六七八九十", UserCacheManager.getMyNickName());
        assertEquals("一二三四五六七八九十", text(launch(UserInfoActivity.class), R.id.nickname_tv));
    }

    @Test
    public void declarationAndHeightAreSavedAndShownAgain() {
        signUp("小明");
        UserInfoActivity info = launch(UserInfoActivity.class);
        // An unset height shows a placeholder; after entering 180 it shows as "180cm".
        assertEquals("未填写", text(info, R.id.height_tv));
        click(info, R.id.jyxy_rl);
        FriendShipActivity ship = next(info, FriendShipActivity.class);
        type(ship, R.id.declaration_et, "喜欢爬山");
        click(ship, R.id.set_declaration_confirm_tv);
        assertTrue(ship.isFinishing());
        click(info, R.id.height_rl);
        SetHeightActivity height = next(info, SetHeightActivity.class);
        type(height, R.id.set_height_et, "180");
        click(height, R.id.set_height_confirm_tv);
        assertTrue(height.isFinishing());
        info = launch(UserInfoActivity.class);
        assertEquals("喜欢爬山", text(info, R.id.declaration_tv));
        assertEquals("180cm", text(info, R.id.height_tv));
        click(info, R.id.jyxy_rl);
        assertEquals("喜欢爬山", text(next(info, FriendShipActivity.class), R.id.declaration_et));
    }

    @Test
    public void sexAndBirthdayAreSavedAndMinorsRefused() {
        String uid = signUp("小明");
        UserInfoActivity info = launch(UserInfoActivity.class);
        click(info, R.id.user_sex_rl);
        // Option index 1 is stored as gender 0, which the screen shows as "女".
        pick("options1", 1);
        assertEquals(0, Store.userById(uid).gender);
        assertFalse(info.isFinishing());
        info = launch(UserInfoActivity.class);
        assertEquals("女", text(info, R.id.sex_tv));
        click(info, R.id.birth_rl);
        // A year 17 before the current one is refused, and the stored birthday keeps its earlier
        // value.
        pick("year", Calendar.getInstance().get(Calendar.YEAR) - 17);
        assertEquals("未满18岁", toast());
        assertEquals("1995-01-01", Store.userById(uid).birthday);
        click(info, R.id.birth_rl);
        // Month and day are turned before the year is picked, giving a full date of 1990-03-25;
        // its constellation is shown at once.
        turn("month", 3);
        turn("day", 25);
        pick("year", 1990);
        assertEquals("白羊座", text(info, R.id.constellation_tv));
        assertEquals("1990-03-25", text(launch(UserInfoActivity.class), R.id.birth_tv));
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        String uid = signUp("小明");
        UserInfoActivity info = launch(UserInfoActivity.class);
        click(info, R.id.userIcon_rl);
        pickPhoto(info);
        // The upload stores an icon URL on the loopback stub server, and the screen finishes.
        assertTrue(Store.userById(uid).iconImg.startsWith("http://127.0.0.1:"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void editProfileSavesEveryFieldAndOpensTheDeclaration() throws Exception {
        String uid = signUp("小明");
        Store.userById(uid).signature = "喜欢爬山";
        UpdateUserActivity edit = launch(UpdateUserActivity.class);
        click(edit, R.id.jyxy_rl);
        // The declaration field is filled from the stored signature.
        assertEquals("喜欢爬山", text(next(edit, FriendShipActivity.class), R.id.declaration_et));
        type(edit, R.id.user_nickname_et, "小红");
        click(edit, R.id.user_icon_iv);
        pickPhoto(edit);
        click(edit, R.id.sex_rl);
        pick("options1", 1);
        click(edit, R.id.csrq_rl);
        pick("year", 1990);
        click(edit, R.id.right_tv);
        assertTrue(edit.isFinishing());
        Store.User u = Store.userById(uid);
        assertEquals("小红", u.nickName);
        assertTrue(u.iconImg.startsWith("http://127.0.0.1:"));
        assertEquals(0, u.gender);
        // Only the year is picked here, so just the prefix is checked.
        assertTrue(u.birthday.startsWith("1990-"));
    }
}
