/*
 * Robolectric tests of the teacher-invite page reached from a show's 邀请 menu, driven through
 * AppDriver as Alice on the first show of 发现. Each test starts from openTheTeacherInvite, which
 * leaves the app on InviteTeacherActivity with Robolectric's toast record emptied. Two tests pick
 * a teacher, from the list or automatically, and expect the show page back with the wait_techer
 * toast. The third switches accounts within one app run, so a comment Carol posts after being
 * invited is checked from Bob's side.
 */
package com.gallabex.me.ui.microblog;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // Clears toasts left by signing in and opening the show, so a later getTextOfLatestToast
        // can only be this page's answer.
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
        // This wait ends only on a new toast because of the reset; a toast kept from before would
        // end it at once.
        app.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.top().getString(R.string.wait_techer), ShadowToast.getTextOfLatestToast());
    }

    /** The invited teacher's comment waits for the author: another user's show counts only the comments he is shown. */
    @Test
    public void aTeachersCommentWaitingForTheAuthorIsNotCountedForOthers() {
        AppDriver app = openTheTeacherInvite();
        app.click("teacher_list");
        app.click("Carol");
        app.waitFor(1500);
        // Committed with the message field left empty, unlike the first test.
        app.click("invite_commit");
        assertTrue(app.on(DubbingShowActivity.class));
        app.back();

        com.gallabex.me.ui.TestPhone.signIn(app, "carol@example.com", "carol123");
        app.click("发现");
        DubbingShowActivityTest.await(app, "First dubbing, be kind!", 15000);
        app.click("First dubbing, be kind!");
        DubbingShowActivityTest.await(app, "Nice intonation.", 10000);
        app.click("send_comment");
        app.waitFor(1000);
        app.type("message_input_panel_text", "Watch the stress on latte.");
        // send returns once the success toast shows, after the page has reloaded its comments, so
        // the await below sees the fresh list.
        DubbingShowActivityTest.send(app);
        DubbingShowActivityTest.await(app, "Watch the stress on latte.", 10000);
        app.back();

        com.gallabex.me.ui.TestPhone.signIn(app, "13800000002", "bob12345");
        app.click("发现");
        DubbingShowActivityTest.await(app, "First dubbing, be kind!", 15000);
        app.click("First dubbing, be kind!");
        DubbingShowActivityTest.await(app, "Nice intonation.", 10000);
        // Bob sees only the seeded "Nice intonation." comment: Carol's comment is hidden from him,
        // so the count is 1, not 2.
        assertFalse(app.shows("Watch the stress on latte."));
        assertEquals("1", app.text("comment_count_text"));
    }
}
