/*
 * Robolectric tests that drive LoginActivity and UserInfoActivity through their screens. Helpers
 * fill the QYEditText fields and tap buttons. Answers that come back asynchronously are awaited
 * with Jobs.waitFor. Results are checked through the preference values RxSPTool reads, shown
 * toasts and dialogs, and the next started intent. Register, forgotten-password and user-info
 * tests first register a fresh phone from Acc.newPhone(), so they do not depend on each other's
 * accounts.
 */
package org.sylavik.diancifawork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.sylavik.diancifawork.Acc.click;
import static org.sylavik.diancifawork.Acc.next;
import static org.sylavik.diancifawork.Acc.sp;
import static org.sylavik.diancifawork.ScreensJobsTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.sylavik.diancifawork.common.QYEditText;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatCacheModel;
import org.sylavik.diancifawork.home.mine.userinfo.UserInfoActivity;
import org.sylavik.diancifawork.into.login.LoginActivity;
import org.sylavik.diancifawork.util.ConstantsUtil;

/** J6-J9: login, register, forgotten password, user info. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        Jobs.server();
        Acc.fresh();
        // This static flag outlives a single test, so it is reset for j6 to observe login setting
        // it to true.
        App.isLoadUrl = false;
    }

    private static LoginActivity open(Intent intent) {
        // A null intent opens the plain login form; j8 passes the intent that the
        // forgotten-password link started.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void set(Activity a, int id, String s) {
        ((QYEditText) a.findViewById(id)).setContent(s);
    }

    /** Taps 验证码 and returns the code the server texted to phone. */
    private static String requestCode(Activity a, String phone) {
        // The toast count is taken before the tap, and the code is read only after a new toast
        // shows that the send request was answered.
        int shown = ShadowToast.shownToastCount();
        click(a, R.id.item_btn);
        Jobs.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return Jobs.smsCode(phone);
    }

    /** The form's code, password and confirmation, then the button. */
    private static void submit(Activity a, String code, String pwd, String confirm) {
        ((EditText) a.findViewById(R.id.item_edittext_et)).setText(code);
        set(a, R.id.login_pwd_et, pwd);
        set(a, R.id.login_pwd_et2, confirm);
        click(a, R.id.login_btn);
    }

    /** J7's path: the 注册 tab, a code, password twice. */
    private static LoginActivity register(String phone, String pwd) {
        // login_tv2 switches the form to registration; j7 checks its title and the confirmation
        // field.
        LoginActivity a = open(null);
        click(a, R.id.login_tv2);
        set(a, R.id.login_phone_et, phone);
        submit(a, requestCode(a, phone), pwd, pwd);
        // Registration closes the screen on success; waiting here makes sure the user is stored
        // before the caller goes on.
        Jobs.waitFor(a::isFinishing);
        return a;
    }

    private static LoginActivity login(String phone, String pwd) {
        LoginActivity a = open(null);
        set(a, R.id.login_phone_et, phone);
        set(a, R.id.login_pwd_et, pwd);
        click(a, R.id.login_btn);
        return a;
    }

    @Test
    public void j6_loginStoresUserAndCloses() {
        LoginActivity a = login("13800000001", "123456");
        Jobs.waitFor(a::isFinishing);
        assertEquals("1", sp(ConstantsUtil.USER_ID));
        assertEquals("13800000001", sp(ConstantsUtil.USER_NAME));
        assertEquals("阀门用户", sp(ConstantsUtil.USER_NICKNAME));
        assertTrue(sp(ConstantsUtil.USER_UUID).length() > 0);
        assertTrue(App.isLoadUrl);
        assertTrue(Acc.toasted("登录成功"));
    }

    @Test
    public void loginRefusesBadPhoneEmptyPasswordAndAFailedAnswer() {
        // A seven-digit phone is refused by a local check, so the dialog can be read right after
        // the tap. Only the wrong password reaches the server, hence the waitFor further down.
        LoginActivity a = login("1380000", "123456");
        assertEquals("请输入账号", Acc.dialogText());
        set(a, R.id.login_phone_et, "13800000001");
        set(a, R.id.login_pwd_et, "");
        click(a, R.id.login_btn);
        assertEquals("请输入密码", Acc.dialogText());
        set(a, R.id.login_pwd_et, "wrong");
        click(a, R.id.login_btn);
        Jobs.waitFor(() -> Acc.toasted("账号或密码错误"));
        assertFalse(a.isFinishing());
        // getString returns null for a key never saved, so this shows a failed login stored
        // nothing.
        assertNull(sp(ConstantsUtil.USER_ID));
    }

    @Test
    public void j7_registerSendsCodeCountsDownAndStoresUser() {
        String phone = Acc.newPhone();
        LoginActivity a = open(null);
        click(a, R.id.login_tv2);
        assertEquals("注 册", text(a, R.id.toolbar_tv_center));
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_pwd_et2).getVisibility());
        set(a, R.id.login_phone_et, phone);
        String code = requestCode(a, phone);
        Button btn = a.findViewById(R.id.item_btn);
        assertFalse(btn.isEnabled());
        // Either value is accepted, because a second may pass between sending the code and reading
        // the button.
        assertTrue(btn.getText().toString().matches("60s|59s"));
        // Advancing the main looper 61 seconds runs the whole countdown, which re-enables the
        // button and restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(btn.isEnabled());
        assertEquals("验证码", btn.getText().toString());
        submit(a, code, "abc123", "abc123");
        Jobs.waitFor(a::isFinishing);
        assertEquals(phone, sp(ConstantsUtil.USER_NAME));
        assertEquals(phone, sp(ConstantsUtil.USER_NICKNAME));
        assertTrue(Acc.toasted("注册成功"));
    }

    @Test
    public void registerChecksCodeConfirmationAndTheServersAnswer() {
        String phone = Acc.newPhone();
        LoginActivity a = open(null);
        click(a, R.id.login_tv2);
        set(a, R.id.login_phone_et, phone);
        submit(a, "", "abc123", "abc123");
        assertEquals("请输验证码", Acc.dialogText());
        submit(a, "123456", "abc123", "");
        assertEquals("请确认密码", Acc.dialogText());
        submit(a, "123456", "abc123", "abc124");
        assertEquals("两次密码输入不一致", Acc.dialogText());
        String code = requestCode(a, phone);
        // Picks a code that cannot equal the texted one: "000000", or "111111" when the real code
        // happens to be "000000".
        submit(a, code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
        Jobs.waitFor(() -> Acc.toasted("验证码错误"));
        assertFalse(a.isFinishing());
        assertNull(sp(ConstantsUtil.USER_ID));
    }

    @Test
    public void j8_forgottenPasswordIsResetWithATypeTwoCode() {
        String phone = Acc.newPhone();
        // Registering first makes the phone known to the server before the reset.
        register(phone, "111111");
        LoginActivity login = open(null);
        click(login, R.id.login_forget_pwd_tv);
        // The forgotten-password link starts another LoginActivity; it is opened with that started
        // intent.
        LoginActivity a = open(next(login));
        assertEquals("忘记密码", text(a, R.id.toolbar_tv_center));
        assertEquals(View.GONE, a.findViewById(R.id.login_tv).getVisibility());
        assertEquals("完 成", text(a, R.id.login_btn));
        set(a, R.id.login_phone_et, phone);
        submit(a, requestCode(a, phone), "222222", "222222");
        Jobs.waitFor(a::isFinishing);
        assertTrue(Acc.toasted("密码设置成功"));
        // Logging in with the new password and seeing the screen close proves the reset took
        // effect.
        LoginActivity again = login(phone, "222222");
        Jobs.waitFor(again::isFinishing);
    }

    @Test
    public void j9_userInfoNicknameAvatarPasswordAddressAndLogout() throws Exception {
        String phone = Acc.newPhone();
        register(phone, "123456");
        // A saved chat cache row lets the end of the test observe logout clearing it.
        ChatCacheModel cached = new ChatCacheModel();
        cached.setMsgId(1);
        cached.save();
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(phone, text(a, R.id.user_info_phone_tv));
        assertEquals(phone, text(a, R.id.user_info_nick_name_tv));

        click(a, R.id.user_info_nick_name);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.core_dialog_et)).setText("阀门新人");
        // button1 is the dialog's positive button.
        d.findViewById(android.R.id.button1).performClick();
        Jobs.waitFor(() -> "阀门新人".equals(text(a, R.id.user_info_nick_name_tv)));
        assertEquals("阀门新人", sp(ConstantsUtil.USER_NICKNAME));

        click(a, R.id.user_info_head);
        Acc.pickPicture(a, "head.png");
        // String.valueOf turns a still-missing value into "null", which never ends with
        // "/head.png", so the wait keeps polling.
        Jobs.waitFor(() -> String.valueOf(sp(ConstantsUtil.USER_HEAD)).endsWith("/head.png"));

        click(a, R.id.user_info_pwd);
        assertEquals("修改密码", next(a).getStringExtra("title"));
        click(a, R.id.user_info_address);
        assertEquals(ConstantsUtil.ADDRESS_URL, next(a).getStringExtra("url"));

        // Logout is checked in order: the stored id and name are removed, LoginActivity is
        // started, and this screen finishes.
        click(a, R.id.user_info_btn);
        assertNull(sp(ConstantsUtil.USER_ID));
        assertNull(sp(ConstantsUtil.USER_NAME));
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The "1 = 1" condition selects every row; the empty cache is awaited rather than asserted
        // at once.
        Jobs.waitFor(() -> LitePal.where("1 = 1").find(ChatCacheModel.class).isEmpty());
    }
}
