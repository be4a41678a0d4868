package com.gallabex.me.ui.course;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.ui.auth.PreLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.gallabex.me.ui.course.SectionDetailActivityTest.popup;
import static org.junit.Assert.assertTrue;

/** A section's page for a visitor (a JVM of its own: the other section tests sign a user in). */
@RunWith(RobolectricTestRunner.class)
public class SectionDetailVisitorTest {

    /** 开始配音 → a role: the lesson screen, which asks for the section's quota, gives way to the sign-in screen. */
    @Test
    public void aVisitorDubbingASectionIsAskedToSignIn() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        SectionDetailActivity.start(app.top(), 201);
        app.until(() -> app.top() instanceof SectionDetailActivity && ((SectionDetailActivity) app.top()).getSectionDetail() != null);
        app.click("goto_play");
        popup().getContentView().findViewById(R.id.role01).performClick();
        assertTrue(app.on(PreLoginActivity.class));
        app.waitFor(2000);
    }
}
