/*
 * Checks the my-account screen for an account that signs in by e-mail: binding a phone through its
 * SMS code, and showing the account's e-mail. The bind test first registers its own account
 * through AccountApi and then signs in with TestPhone.signIn, so the account starts with no phone.
 */
package com.gallabex.me.ui.auth;

import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.ui.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.gallabex.me.ui.auth.LoginActivityTest.error;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {

    /** Signed in by e-mail, my account → 去绑定: a taken number is refused, a wrong code too, then the phone is bound. */
    @Test
    public void bindsAPhoneWithItsCode() {
        AppDriver app = new AppDriver();
        app.launch();
        // toBlocking().single() waits until the registration is done, so the sign-in that follows
        // can find the account.
        AccountApi.registerByEmail("gina@example.com", "Gina", "gina1234".toCharArray()).toBlocking().single();
        TestPhone.signIn(app, "gina@example.com", "gina1234");

        app.start(new Intent(app.top(), AccountManagementActivity.class));
        app.waitFor(1000);
        assertEquals("未绑定", app.text("user_bind_phone"));
        app.click("去绑定");
        app.type("new_login_phone", "13800000002");
        app.click("get_verify_code");
        app.waitFor(800);
        // 13800000002 already belongs to another account (LoginActivityTest signs in with it), so
        // the code request is refused on the phone field.
        assertEquals("手机号已被绑定", String.valueOf(error(app, "new_login_phone")));

        app.type("new_login_phone", "13900000031");
        app.click("get_verify_code");
        app.waitFor(800);
        // The code the server sent is read back. The wrong code is picked so it differs from the
        // real one: 0000, or 1111 when the real code is 0000, so the refusal can't come from a
        // lucky match.
        String code = AppDriver.server().smsCode("13900000031");
        app.type("verify_code", code.equals("0000") ? "1111" : "0000");
        app.click("edit_action_yes");
        app.waitFor(800);
        assertEquals("验证码错误", String.valueOf(error(app, "verify_code")));
        app.type("verify_code", code);
        app.click("edit_action_yes");
        app.waitFor(1500);
        // Once the phone is bound, the account page shows the number where it showed 未绑定.
        assertEquals("13900000031", app.text("user_bind_phone"));
    }

    /** Signed in by e-mail: my tab → settings → my account shows the e-mail the account has. */
    @Test
    public void showsTheEmailOfTheAccount() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("我的");
        app.click("设置");
        app.click("我的账号");
        app.waitFor(1000);
        assertEquals("邮箱", app.text("login_type"));
        assertEquals("alice@example.com", app.text("user_login_email"));
    }
}
