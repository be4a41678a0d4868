package com.gallabex.me.ui.auth;

import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.DailyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My account reached without passing through settings (a JVM of its own: settings sets up the
 * Facebook SDK for the whole process, and AccountManagementActivityTest opens settings).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementGuestTest {

    /** Login → 游客登录; the check-in notice's 去绑定 opens my account, where the guest signs out. */
    @Test
    public void aGuestSignsOutFromTheAccountPageOfTheCheckInNotice() {
        AppDriver app = new AppDriver();
        app.launch();
        // the home screen's start requests, made as a visitor, are answered first: a late visitor
        // profile (Personalization.setUserInfo) would clear the guest's mark
        app.waitFor(2000);
        app.start(new Intent(app.top(), LoginActivity.class));
        app.click("checkbox");
        app.click("login_by_guest");
        assertTrue(app.on(DailyActivity.class));
        assertTrue(app.find("绑定账号后才能签到领取魔力值").isShown());
        app.click("去绑定");
        assertTrue(app.on(AccountManagementActivity.class));
        app.waitFor(1000);
        assertEquals("游客", app.text("login_type"));

        app.click("退出当前账号");
        app.click("button1");
        assertTrue(app.on(LoginActivity.class));
        assertFalse(Personalization.get().isAuthorized());
    }

    /** A guest binds an e-mail with a password on my account; after signing out, that password signs the account in. */
    @Test
    public void aGuestBindsAnEmailAndSignsInWithItsPassword() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(2000);
        app.start(new Intent(app.top(), LoginActivity.class));
        app.click("checkbox");
        app.click("login_by_guest");
        app.waitFor(1500);
        app.start(new Intent(app.top(), AccountManagementActivity.class));
        app.waitFor(1000);
        long id = Personalization.get().getAuthInfo().getId();
        app.click("bind_to_email");
        app.type("new_login_email", "gina@example.com");
        app.type("new_login_email_name", "Gina");
        app.type("login_user_email_password", "gina1234");
        app.click("email_action_yes");
        app.waitFor(1500);
        app.click("退出当前账号");
        app.click("button1");
        assertTrue(app.on(LoginActivity.class));
        app.click("checkbox");
        app.type("login_user_name", "gina@example.com");
        app.type("login_password", "gina1234");
        app.click("login_button");
        app.waitFor(1500);
        assertTrue(Personalization.get().isAuthorized());
        assertEquals(id, Personalization.get().getAuthInfo().getId());
    }
}
