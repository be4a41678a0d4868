/*
 * Walks the daily check-in through the UI. A visitor who reaches home is not checked in. After
 * alice signs in, DailyActivity shows day one's points, level and progress, closes on confirm, and
 * does not come back when she switches home tabs later the same day.
 */
package com.gallabex.me.ui;

import android.content.Intent;
import android.widget.ProgressBar;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.auth.LoginActivity;
import com.gallabex.me.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest {

    /** A visitor is not checked in; signed in, the home checks the user in once a day and shows the day's card. */
    @Test
    public void homeChecksASignedInUserInOnceADay() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        app.click("发现");
        app.waitFor(1000);
        // The visitor lands on home with no check-in screen in between.
        assertTrue(app.on(HomeActivity.class));

        app.start(new Intent(app.top(), LoginActivity.class));
        app.type("login_user_name", "alice@example.com");
        app.type("login_password", "alice123");
        app.click("checkbox");
        app.click("login_button");
        app.waitFor(2000);
        assertTrue(app.on(DailyActivity.class));
        // Day one of alice's check-ins earns 5 points and puts her at level 2.
        assertEquals("1", app.text("sign_in_days"));
        assertEquals("5", app.text("sign_in_add_value"));
        assertEquals("Lv2", app.text("sign_in_level"));
        assertEquals("学徒", app.text("sign_in_level_name"));
        // 125 points in the level that runs from 50 to 200
        assertEquals("125", app.text("sign_in_value"));
        assertEquals("200", app.text("sign_in_level_value"));
        ProgressBar progress = (ProgressBar) app.find("sign_in_progress");
        // The bar spans the level's range: max 200 − 50 = 150, and progress 125 − 50 = 75, half
        // way.
        assertEquals(150, progress.getMax());
        assertEquals(75, progress.getProgress());
        app.click("sign_in_sure");
        assertTrue(app.on(HomeActivity.class));

        app.click("学习");
        app.waitFor(1000);
        // Changing tabs the same day must not show the check-in again, since the user was checked
        // in once today.
        assertTrue(app.off(DailyActivity.class));
    }
}
