/*
 * Checks password sign-in, SMS code sign-in, the registration wizard, server refusals and password
 * reset. Outcomes are read from toast texts, the saved UID, the server Store and the next activity
 * each screen starts. Each test registers users under a number from newPhone and drives screens
 * through AppTest helpers such as launch, next, type, click and toast. The Chinese strings are the
 * exact messages the app must show for each case.
 */
package com.talrefen.seeknet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;

import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.server.Store;
import com.talrefen.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AccountTest extends AppTest {

    /**
     * Stores the guide flag first, then launches MainActivity and returns the LoginActivity it is
     * expected to start.
     */
    private LoginActivity loginScreen() {
        BaseApplication.BasePreferences.saveIsGuide(true);
        return next(launch(MainActivity.class), LoginActivity.class);
    }

    /**
     * Returns the toast shown after the click, so one assertion can check a validation or server
     * message.
     */
    private static String tapForToast(Activity activity, int id) {
        click(activity, id);
        return toast();
    }

    @Test
    public void passwordLogin() {
        String tel = newPhone();
        String uid = register(tel, "abc123", "小明");
        LoginActivity login = loginScreen();
        type(login, R.id.register_phone_et, tel);
        // A password one character off the registered one must get the wrong-password message; the
        // correct one then signs in.
        type(login, R.id.register_password_et, "abc124");
        assertEquals("密码错误", tapForToast(login, R.id.login_tv));
        type(login, R.id.register_password_et, "abc123");
        assertEquals("登录成功", tapForToast(login, R.id.login_tv));
        assertEquals(uid, BaseApplication.BasePreferences.readUID());
        // The main screen started after sign-in must stay open.
        assertFalse(next(login, MainActivity.class).isFinishing());
        // With a UID now stored, opening the login screen is expected to go straight on to
        // MainActivity.
        next(launch(LoginActivity.class), MainActivity.class);
    }

    @Test
    public void passwordLoginChecksFields() {
        LoginActivity login = loginScreen();
        // Fields are checked in a fixed order: empty phone, then a malformed 11-digit phone, then
        // empty password, then password length. Lengths 5 and 17 are each just outside the 6 to 16
        // range and both get the length message.
        assertEquals("请输入手机号", tapForToast(login, R.id.login_tv));
        type(login, R.id.register_phone_et, "12345678901");
        assertEquals("请输入格式正确的手机号", tapForToast(login, R.id.login_tv));
        type(login, R.id.register_phone_et, newPhone());
        assertEquals("请输入密码", tapForToast(login, R.id.login_tv));
        type(login, R.id.register_password_et, "12345");
        assertEquals("密码长度为6-16位", tapForToast(login, R.id.login_tv));
        type(login, R.id.register_password_et, "12345678901234567");
        assertEquals("密码长度为6-16位", tapForToast(login, R.id.login_tv));
        click(login, R.id.toRegister_tv);
        next(login, RegisterActivity.class);
        click(login, R.id.forgetPwd_ll);
        next(login, ForgetPwdActivity.class);
    }

    @Test
    public void codeLogin() {
        String tel = newPhone();
        String uid = register(tel, "abc123", "小红");
        LoginActivity login = loginScreen();
        click(login, R.id.code_login_tv);
        CodeLoginActivity codeLogin = next(login, CodeLoginActivity.class);
        type(codeLogin, R.id.codeLogin_phone_et, tel);
        assertEquals("验证码已发送", tapForToast(codeLogin, R.id.codeLogin_get_code));
        // The chosen code always differs from the one sent: "111111" when the server sent
        // "000000", otherwise "000000".
        type(codeLogin, R.id.codeLogin_code_et, "000000".equals(StubServer.smsCode(tel)) ? "111111" : "000000");
        assertEquals("验证码错误", tapForToast(codeLogin, R.id.sign_in_tv));
        type(codeLogin, R.id.codeLogin_code_et, StubServer.smsCode(tel));
        click(codeLogin, R.id.sign_in_tv);
        assertEquals(uid, BaseApplication.BasePreferences.readUID());
        next(codeLogin, MainActivity.class);
        // After sign-in, the register link on the same screen still opens RegisterActivity.
        click(codeLogin, R.id.toRegister_tv);
        next(codeLogin, RegisterActivity.class);
    }

    @Test
    public void registrationWizard() throws Exception {
        String tel = newPhone();
        click(loginScreen(), R.id.toRegister_tv);
        // The register screen is launched directly rather than taken from the click above.
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.register_phone_et, tel);
        click(register, R.id.register_get_code);
        type(register, R.id.register_code_et, StubServer.smsCode(tel));
        type(register, R.id.register_password_et, "abc123");
        // Only the confirmation differs from the password, so the failure can come only from the
        // mismatch check.
        type(register, R.id.register_qr_password_et, "abc124");
        assertEquals("两次密码不一致", tapForToast(register, R.id.register_tv));
        type(register, R.id.register_qr_password_et, "abc123");
        click(register, R.id.register_tv);

        // Each wizard step is first tapped empty to check its prompt, then filled in and advanced.
        RegisterNickNameActivity nick = next(register, RegisterNickNameActivity.class);
        assertEquals("请输入昵称", tapForToast(nick, R.id.next_step_tv));
        type(nick, R.id.nickname_et, "新人");
        click(nick, R.id.next_step_tv);

        RegisterSexActivity sex = next(nick, RegisterSexActivity.class);
        assertEquals("请选择性别", tapForToast(sex, R.id.next_step_tv));
        click(sex, R.id.girl_ll);
        click(sex, R.id.next_step_tv);

        RegisterBirthActivity birth = next(sex, RegisterBirthActivity.class);
        assertEquals("请选择出生年月", tapForToast(birth, R.id.next_step_tv));
        // A 2015 birth year must be refused as under 18, while 1990 passes.
        pickYear(birth, 2015);
        assertEquals("未满18岁", tapForToast(birth, R.id.next_step_tv));
        pickYear(birth, 1990);
        click(birth, R.id.next_step_tv);

        RegisterPicActivity pic = next(birth, RegisterPicActivity.class);
        assertEquals("请上传头像", tapForToast(pic, R.id.register_tv));
        click(pic, R.id.register_icon_rl);
        // Tapping the bottom option of the avatar dialog starts the image picker for a result. The
        // test checks it allows one pick, then answers it by hand with a file in the cache
        // directory.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        Intent picker = shadowOf(pic).getNextStartedActivityForResult().intent;
        assertEquals(1, picker.getIntExtra("max_select_count", 0));
        File photo = new File(pic.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(pic).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Lets the app handle the returned image before the final submit.
        settle();
        click(pic, R.id.register_tv);

        // The server record must hold every wizard answer: choosing girl_ll stores gender 0, the
        // birthday begins with the picked year, and the avatar URL points at the local server.
        Store.User user = Store.userByTel(tel);
        assertEquals("新人", user.nickName);
        assertEquals(0, user.gender);
        assertTrue(user.birthday.startsWith("1990-"));
        assertTrue(user.iconImg.startsWith("http://127.0.0.1"));
        assertEquals(user.id, BaseApplication.BasePreferences.readUID());
        // Finishing the wizard must close all earlier steps, leaving only the main screen started
        // from the last one.
        assertTrue(register.isFinishing() && nick.isFinishing() && sex.isFinishing() && birth.isFinishing());
        next(pic, MainActivity.class);
    }

    /**
     * Opens the birth date dialog, sets the wheel tagged "year" and confirms with the dialog's
     * positive button, android.R.id.button1.
     */
    private static void pickYear(Activity activity, int year) {
        click(activity, R.id.birth_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.getWindow().getDecorView().findViewWithTag("year")).setValue(year);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void registrationRefusedByServer() {
        String taken = newPhone();
        register(taken, "abc123", "老用户");
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.register_phone_et, taken);
        // A phone that is already registered is refused when the code is requested, before any
        // code is sent.
        assertEquals("该手机号已注册", tapForToast(register, R.id.register_get_code));
        String tel = newPhone();
        type(register, R.id.register_phone_et, tel);
        click(register, R.id.register_get_code);
        type(register, R.id.register_password_et, "abc123");
        type(register, R.id.register_qr_password_et, "abc123");
        // Always a wrong code, by the same choice as in codeLogin.
        type(register, R.id.register_code_et, "000000".equals(StubServer.smsCode(tel)) ? "111111" : "000000");
        assertEquals("验证码错误", tapForToast(register, R.id.register_tv));
        // Expires the stored code for the key tel + "/register", so the correct code is then
        // refused with the expiry message instead.
        Store.smsCodes.get(tel + "/register").expiry = 0;
        type(register, R.id.register_code_et, StubServer.smsCode(tel));
        assertEquals("验证码已过期", tapForToast(register, R.id.register_tv));
    }

    @Test
    public void forgotPassword() {
        String tel = newPhone();
        register(tel, "abc123", "健忘");
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        type(forget, R.id.forgetPwd_phone_et, tel);
        click(forget, R.id.forgetPwd_get_code);
        type(forget, R.id.forgetPwd_code_et, StubServer.smsCode(tel));
        type(forget, R.id.forgetPwd_password_et, "new456");
        // After reset, the new password must work on the login screen, which the sign-in below
        // confirms.
        assertEquals("密码修改成功", tapForToast(forget, R.id.submit_tv));
        LoginActivity login = loginScreen();
        type(login, R.id.register_phone_et, tel);
        type(login, R.id.register_password_et, "new456");
        click(login, R.id.login_tv);
        next(login, MainActivity.class);
    }
}
