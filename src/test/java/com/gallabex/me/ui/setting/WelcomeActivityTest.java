/*
 * Tests the privacy prompt a first-time visitor meets. Its helper goes from launch to a post under
 * 发现 that needs a login, and asserts the pre-login screen with AgreeDialog showing. One test then
 * agrees and the other declines.
 */
package com.gallabex.me.ui.setting;

import android.app.Activity;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.auth.AgreeDialog;
import com.gallabex.me.ui.auth.PreLoginActivity;
import com.lsjwzh.media.audiofactory.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** A first-time visitor opens a post that needs a login: welcome, then the pre-login screen with the privacy prompt. */
    private AppDriver openPostNeedingLogin() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.click("发现");
        app.waitFor(1500);
        // Waits for the post's title, with a 10000 ms limit, before clicking it.
        com.gallabex.me.ui.microblog.DubbingShowActivityTest.await(app, "A piece of cake", 10000);
        app.click("A piece of cake");
        app.waitFor(1500);
        assertTrue(app.on(PreLoginActivity.class));
        assertTrue(AgreeDialog.isShow());
        return app;
    }

    @Test
    public void agreeingRunsTheQueuedSetUp() {
        AppDriver app = openPostNeedingLogin();
        app.click("同意");
        app.waitFor(300);
        assertFalse(AgreeDialog.isShow());
        assertTrue(AgreeDialog.isAgree());
        // the storage set-up waited for the agreement
        assertEquals(AppConfig.getRecordDir(), Config.getRootPath());
    }

    @Test
    public void decliningClosesTheScreenThatAsked() {
        AppDriver app = openPostNeedingLogin();
        // The asking activity is captured before the click, because declining closes it and the
        // top activity then changes.
        Activity asked = app.top();
        app.click("不同意");
        // Either state is accepted, since the finish may still be under way when the check runs.
        assertTrue(asked.isFinishing() || asked.isDestroyed());
        assertFalse(AgreeDialog.isAgree());
    }
}
