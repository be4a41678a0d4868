/*
 * Drives sign-up through the real screens, starting each test on the login screen via fromLogin.
 * Each test types into fields by view name and reads field errors with LoginActivityTest.error. It
 * proves an account was made by comparing the signed-in id in Personalization before and after the
 * final submit. The phone test reads the SMS code back from the test server. The e-mail test
 * starts a second driver to show the new sign-in survives a fresh launch.
 */
package com.gallabex.me.ui.auth;

import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.gallabex.me.ui.auth.LoginActivityTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Login → quick sign-up by phone: the code is checked, the passwords must match, then the account is made and signed in. */
    @Test
    public void signsUpByPhoneWithTheSmsCode() {
        AppDriver app = fromLogin();
        app.type("register_phone", "13900000011");
        app.click("get_confirm_code");
        app.waitFor(800);
        String code = AppDriver.server().smsCode("13900000011");
        // Whatever the server sent, the typed code differs from it: a server code of "0000" gets
        // "1111", any other gets "0000".
        app.type("register_code", code.equals("0000") ? "1111" : "0000");
        app.click("register_next");
        app.waitFor(800);
        // String.valueOf turns the field's CharSequence error, which may be styled text, into a
        // String so assertEquals compares text and not object types.
        assertEquals("验证码错误", String.valueOf(error(app, "register_code")));

        app.type("register_code", code);
        app.click("register_next");
        app.waitFor(800);
        app.type("login_user_name", "Dora");
        app.type("login_password", "dora1234");
        // The repeat differs by its last character, so the mismatch error shows and no account is
        // made yet.
        app.type("login_password_repeat", "dora123");
        app.click("register_submit");
        assertEquals("两次输入不一致", String.valueOf(error(app, "login_password_repeat")));

        // Read just before the good submit so the later check shows a new account replaced the
        // current sign-in, not just that someone is signed in.
        long before = Personalization.get().getAuthInfo().getId();
        app.type("login_password_repeat", "dora1234");
        app.click("register_submit");
        app.waitFor(1500);
        assertTrue(app.find("注册成功").isShown());
        assertTrue(Personalization.get().getAuthInfo().getId() > 10000 && Personalization.get().getAuthInfo().getId() != before);
        app.click("edit_action_yes");
        // Confirming the success dialog must close the registration screen.
        assertTrue(app.off(RegisterActivity.class));
    }

    /** Sign-up → by e-mail: a malformed address is refused, then the account is made and stays signed in when the app starts again. */
    @Test
    public void signsUpByEmail() {
        AppDriver app = fromLogin();
        app.click("register_by_email");
        assertTrue(app.on(RegisterByEmailActivity.class));
        // The address has no top-level domain, which the form refuses before sending.
        app.type("login_email", "erin@example");
        app.type("login_user_name", "Erin");
        app.type("login_password", "erin1234");
        app.click("register_submit");
        assertEquals("请输入正确的邮箱格式", String.valueOf(error(app, "login_email")));

        long before = Personalization.get().getAuthInfo().getId();
        app.type("login_email", "erin@example.com");
        app.click("register_submit");
        app.waitFor(1500);
        assertTrue(app.find("注册成功！").isShown());
        assertTrue(Personalization.get().getAuthInfo().getId() > 10000 && Personalization.get().getAuthInfo().getId() != before);
        app.click("好的");
        TestPhone.settle(app);

        // A second driver launches the app afresh; finding the new user's name on the 我的 tab means
        // the sign-in was stored, not only held in memory.
        AppDriver again = new AppDriver();
        again.launch();
        TestPhone.settle(again);
        again.click("我的");
        assertTrue(again.until(() -> again.shows("Erin")));
    }

    /** The login screen (opened as the code opens it) → 快速注册, with the agreement ticked. */
    private static AppDriver fromLogin() {
        AppDriver app = new AppDriver();
        app.launch();
        // Opened by a plain intent on top of whatever the launch showed, with no extras.
        app.start(new Intent(app.top(), LoginActivity.class));
        app.click("fast_register");
        assertTrue(app.on(RegisterActivity.class));
        // The agreement is ticked before any data is entered, so later submits are judged only on
        // the fields.
        app.click("checkbox");
        return app;
    }
}
