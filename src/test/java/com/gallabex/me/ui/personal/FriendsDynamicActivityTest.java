package com.gallabex.me.ui.personal;

import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendsDynamicActivityTest {

    /**
     * The friends' feed (the old 我的 page's 好友动态) lists the shows of the people Alice follows
     * and her own, newest first: Carol's dub is there, Bob's (not followed) is not; a show opens.
     */
    @Test
    public void theFeedListsTheShowsOfThoseIFollow() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.start(new Intent(RuntimeEnvironment.getApplication(), FriendsDynamicActivity.class));
        app.find("Carol");
        app.find("Alice");
        assertFalse(app.shows("Bob"));
        app.click("Carol");
        assertTrue(app.on(com.gallabex.me.ui.mofunshow.MidetiaShowDetail.class));
        app.find("role_name");
    }
}
