package com.gallabex.me.ui.microblog;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    /** A comment notice (comment_item, as a tapped push or the message centre names it) opens the comment; back goes on to its show. */
    @Test
    public void aCommentNoticeOpensTheCommentAndBackGoesToItsShow() {
        AppDriver app = aliceTapsCarolsCommentNotice();
        assertTrue(app.on(CommentDetailActivity.class));
        assertEquals("Nice intonation.", app.text("commentContent"));

        app.back();
        assertTrue(app.on(DubbingShowActivity.class));
        assertEquals(403, app.top().getIntent().getLongExtra("msg_id", 0));
    }

    /** Alice replies on her show to Carol's comment; signed in as Carol, the reply's notice lights 我的's message dot. */
    @Test
    public void aReplyToMyCommentLightsTheMessageDot() {
        AppDriver app = aliceTapsCarolsCommentNotice();
        // as a person reads before replying: the comment's replies (none yet) have come in
        assertTrue(app.until(() -> ((CommentDetailActivity) app.top()).itemWrapper != null));
        app.type("message_input_panel_text", "Thanks, Carol!");
        app.click("message_input_panel_send");
        assertTrue(app.until(() -> app.shows("reply_content")));
        while (!app.on(com.gallabex.me.ui.home.HomeActivity.class)) {
            app.back();
        }

        TestPhone.signIn(app, "carol@example.com", "carol123");
        app.click("我的");
        // the tab change brings her day's check-in
        TestPhone.settle(app);
        TestPhone.push(app, "{\"id\":12,\"title\":\"Alice\",\"content\":\"Thanks, Carol!\",\"action\":\"comment_item\",\"data\":{\"comment_id\":503}}");
        app.waitFor(1500);
        assertEquals("a reply to her comment", android.view.View.VISIBLE, app.top().findViewById(com.gallabex.me.R.id.message_red).getVisibility());
    }

    /** Alice signs in and taps the notice of Carol's comment on her show, as the Xiaomi receiver hands it over. */
    private static AppDriver aliceTapsCarolsCommentNotice() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        TestPhone.signIn(app, "alice@example.com", "alice123");
        TestPhone.tap(app, "{\"id\":8,\"title\":\"Carol\",\"content\":\"Nice intonation.\",\"action\":\"comment_item\",\"data\":{\"comment_id\":503}}");
        return app;
    }
}
