package com.gallabex.me.ui.microblog;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.PushMsgReceiver;
import com.gallabex.me.ui.TestPhone;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    /** A comment notice (comment_item, as a tapped push or the message centre names it) opens the comment; back goes on to its show. */
    @Test
    public void aCommentNoticeOpensTheCommentAndBackGoesToItsShow() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        TestPhone.signIn(app, "alice@example.com", "alice123");
        // Carol's comment on Alice's show, as the Xiaomi receiver hands over the notice Alice tapped
        MiPushMessage msg = new MiPushMessage();
        msg.setContent("{\"id\":8,\"title\":\"Carol\",\"content\":\"Nice intonation.\",\"action\":\"comment_item\",\"data\":{\"comment_id\":503}}");
        msg.setNotified(true);
        msg.getExtra().put("notify_foreground", "1");
        new PushMsgReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), msg);
        app.pump();
        assertTrue(app.on(CommentDetailActivity.class));
        assertEquals("Nice intonation.", app.text("commentContent"));

        app.back();
        assertTrue(app.on(DubbingShowActivity.class));
        assertEquals(403, app.top().getIntent().getLongExtra("msg_id", 0));
    }
}
