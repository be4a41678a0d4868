/*
 * Drives the login screen through sign-out, sign-in by e-mail and by mobile number, a switch of
 * account, cancelled third-party sign-in and a password reset by SMS code. Each step is checked
 * both on the screen and against the signed-in state that Personalization holds. The helpers at
 * the end are shared. signedOut leaves the login screen on top with nobody signed in. error waits
 * until a field shows an error. loading walks the view tree looking for a visible progress bar.
 */
package com.gallabex.me.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.ui.DailyActivity;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.home.LevelUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** My tab → settings → my account → sign out; the login screen's rules; sign in, then switch account. */
    @Test
    public void signsOutInAndSwitchesAccountFromTheMyTab() {
        AppDriver app = signedOut();
        app.click("login_button");
        // Before the agreement checkbox is ticked, the button shows agree_toast. Once it is
        // ticked, the same empty form gets the name error instead.
        assertTrue(app.find("agree_toast").isShown());
        app.click("checkbox");
        app.click("login_button");
        assertEquals("我的名字呢？", String.valueOf(error(app, "login_user_name")));

        app.type("login_user_name", "alice@example.com");
        app.type("login_password", "wrong");
        app.click("login_button");
        app.waitFor(1000);
        // A wrong password puts the error on the password field, not the name field, and leaves
        // nobody signed in.
        assertEquals("用户名或密码错误", String.valueOf(error(app, "login_password")));
        assertFalse(Personalization.get().isAuthorized());

        app.type("login_password", "alice123");
        app.click("login_button");
        app.waitFor(1500);
        assertTrue(app.off(LoginActivity.class));
        assertTrue(Personalization.get().isAuthorized());
        assertEquals(1, Personalization.get().getAuthInfo().getId());

        app.start(new Intent(app.top(), AccountManagementActivity.class));
        app.waitFor(1000);
        assertEquals("Alice", ((TextView) app.find("user_nickname")).getText().toString());
        app.click("退出当前账号");
        // button1 is the positive button of the sign-out confirmation dialog.
        app.click("button1");
        assertTrue(app.on(LoginActivity.class));
        app.click("checkbox");
        app.type("login_user_name", "13800000002");
        app.type("login_password", "bob12345");
        app.click("login_button");
        app.waitFor(1500);
        assertEquals(2, Personalization.get().getAuthInfo().getId());
    }

    /** Alice (Lv2) signs out in settings and Carol (Lv4) signs in: Carol rose no level, so no level-up card comes. */
    @Test
    public void theNextAccountIsNotToldOfALevelUp() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("我的");
        app.click("设置");
        app.click("setting_logout");
        app.click("button1");
        assertTrue(app.on(LoginActivity.class));
        app.click("checkbox");
        app.type("login_user_name", "carol@example.com");
        app.type("login_password", "carol123");
        app.click("login_button");
        // Carol's sign-in is watched for 20 × 250 ms = 5 s. Each round closes the daily check-in
        // if it is up, and records whether LevelUpActivity was ever on top, so a card that
        // appeared and then left still counts.
        boolean levelUp = false;
        for (int i = 0; i < 20; i++) {
            app.waitFor(250);
            if (app.top() instanceof DailyActivity) {
                app.click("sign_in_sure");
            }
            levelUp |= app.top() instanceof LevelUpActivity;
        }
        // Id 3 shows that Carol, not Alice, is signed in, so the missing card is checked for the
        // new account.
        assertEquals(3, Personalization.get().getAuthInfo().getId());
        assertFalse(levelUp);
    }

    /** WeChat, QQ, Weibo and Facebook sign-in are cancelled: the spinner goes, the screen stays, nobody is signed in. */
    @Test
    public void thirdPartySignInIsCancelled() {
        AppDriver app = signedOut();
        app.click("checkbox");
        Activity login = app.top();
        // login is kept so that each provider's tap must come back to the very same activity, with
        // no ProgressBar still visible.
        for (String id : new String[]{"login_oauth_wechat", "login_oauth_qq", "login_oauth_weibo"}) {
            app.click(id);
            app.waitFor(300);
            assertFalse(id, loading(login));
            assertTrue(app.top() == login);
        }
        // FacebookActivity can't reach Facebook and closes; its result goes back to the login screen
        app.click("login_oauth_facebook");
        app.waitFor(300);
        assertTrue(app.top() == login);
        assertFalse(loading(login));
        assertFalse(Personalization.get().isAuthorized());
    }

    /** Login → 忘记密码: the code sent to the phone resets the password, and the new one signs in. */
    @Test
    public void resetsThePasswordByPhone() {
        AppDriver app = new AppDriver();
        app.launch();
        // an account of its own, made as the app's sign-up makes it
        AccountApi.getRegisterVerifyCode("13900000021").toBlocking().single();
        // Mobile sign-up needs a code first. Requesting one makes the server hold a code for the
        // number, which smsCode reads back for registerByMobile.
        int id = AccountApi.registerByMobile("13900000021", "Finn", "finn1234".toCharArray(),
                AppDriver.server().smsCode("13900000021")).toBlocking().single().getId();

        app.start(new Intent(app.top(), LoginActivity.class));
        app.click("forget_password");
        assertTrue(app.on(ForgetPwdByPhoneActivity.class));
        app.type("register_phone", "13900000021");
        app.click("get_confirm_code");
        app.waitFor(800);
        app.type("register_code", AppDriver.server().smsCode("13900000021"));
        app.click("register_next");
        app.waitFor(800);
        app.type("login_password", "finn5678");
        app.click("register_submit");
        // Only the first password is typed, so submitting reports the mismatch on the repeat
        // field.
        assertEquals("两次输入不一致", String.valueOf(error(app, "login_password_repeat")));
        app.type("login_password_repeat", "finn5678");
        app.click("register_submit");
        app.waitFor(1000);
        assertTrue(app.find("修改密码已成功！").isShown());
        app.click("edit_action_yes");
        assertTrue(app.on(LoginActivity.class));

        app.click("checkbox");
        app.type("login_user_name", "13900000021");
        // The old password must now fail and the new one succeed. The id returned by
        // registerByMobile shows that the reset account is the one signed in.
        app.type("login_password", "finn1234");
        app.click("login_button");
        app.waitFor(1000);
        assertEquals("用户名或密码错误", String.valueOf(error(app, "login_password")));
        app.type("login_password", "finn5678");
        app.click("login_button");
        app.waitFor(1500);
        assertEquals(id, Personalization.get().getAuthInfo().getId());
    }

    /** Launches and signs out through my tab → settings → my account, which leaves the login screen on top. */
    static AppDriver signedOut() {
        // The helper goes straight to 退出当前账号, so the launch must leave an account signed in. The
        // asserts make a test fail here if the login screen doesn't come up.
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        app.click("我的");
        app.click("设置");
        app.click("我的账号");
        app.waitFor(500);
        app.click("退出当前账号");
        app.click("button1");
        assertTrue(app.on(LoginActivity.class));
        assertFalse(Personalization.get().isAuthorized());
        return app;
    }

    /** The error the field shows, waiting up to 30 s for the server's answer to set one. */
    static CharSequence error(AppDriver app, String id) {
        // The field is looked up again after the wait rather than kept. Callers turn the error
        // into a String before comparing it.
        app.until(() -> ((EditText) app.find(id)).getError() != null);
        return ((EditText) app.find(id)).getError();
    }

    /** Whether the screen shows its loading animation. */
    static boolean loading(Activity a) {
        // Starting at the decor view searches the activity's whole window, not only its content
        // layout.
        return hasShownProgress(a.getWindow().getDecorView());
    }

    /**
     * The search is depth-first and stops at the first ProgressBar whose isShown is true, meaning
     * it and all its ancestors are visible. A hidden bar left in the layout doesn't count, and a
     * leaf or an empty group gives false.
     */
    private static boolean hasShownProgress(View v) {
        if (v instanceof ProgressBar && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasShownProgress(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
