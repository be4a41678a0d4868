package com.gallabex.me.ui.microblog;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteTeacherActivityTest {

    /** Alice opens her show's 邀请 → 魔师点评 page. */
    static AppDriver openTheTeacherInvite() {
        AppDriver app = DubbingShowActivityTest.openTheFirstShow("alice@example.com", "alice123");
        app.click("invite_comment");
        app.waitFor(1000);
        app.click("teacher");
        assertTrue(app.on(InviteTeacherActivity.class));
        ShadowToast.reset();
        return app;
    }

    @Test
    public void aTeacherChosenFromTheListIsAskedToComment() {
        AppDriver app = openTheTeacherInvite();
        app.click("teacher_list");
        app.click("Carol");
        app.waitFor(1500);
        app.type("voice_to_teacher", "Could you check my intonation?");
        app.click("invite_commit");
        // the page closes on the server's answer and says the teacher will reply
        assertTrue(app.on(DubbingShowActivity.class));
        assertEquals(app.top().getString(R.string.wait_techer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppChoosesATeacherToComment() {
        AppDriver app = openTheTeacherInvite();
        app.click("auto_choose");
        assertTrue(app.on(DubbingShowActivity.class));
        app.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.top().getString(R.string.wait_techer), ShadowToast.getTextOfLatestToast());
    }
}
