package com.gallabex.me.ui.Learningpath;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.auth.PreLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.gallabex.me.ui.Learningpath.LearningPathTest.open;
import static com.gallabex.me.ui.Learningpath.LearningPathTest.openPathTab;
import static org.junit.Assert.assertTrue;

/** The learning path for a visitor (a JVM of its own: the other path tests leave a user signed in). */
@RunWith(RobolectricTestRunner.class)
public class LearningPathVisitorTest {

    /** A visitor sees the levels on the tab too (the medal count is 0 for a visitor); a free day's lesson asks them to sign in. */
    @Test
    public void aVisitorSeesTheLevelsAndIsAskedToSignInForAFreeLesson() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        openPathTab(app);
        app.find("Level 1 入门");
        open(app, "Order food and drinks");
        open(app, "Day 1 Coffee Ordering Coffee");
        open(app, "去学习");
        // the free lesson records its study time as it gives way to the sign-in screen
        assertTrue(app.on(PreLoginActivity.class));
        app.waitFor(2000);
    }
}
