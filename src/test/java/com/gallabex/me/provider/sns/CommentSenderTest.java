/*
 * Checks that CommentSender, given a comment with no existing comment item, reports the comment
 * the server created through its event bus once the user is signed in.
 */
package com.gallabex.me.provider.sns;

import com.gallabex.me.AppDriver;
import com.gallabex.me.dto.CommentListItem;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.ISNS;
import com.gallabex.me.ui.microblog.DubbingShowActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentSenderTest {
    /**
     * Subscriber for the sender's bus; it keeps the latest completion result or error, and an
     * ErrorEvent without an exception is kept as the event itself, so result is non-null once any
     * event arrives.
     */
    public static class Outcome {
        public Object result;

        public void onEventMainThread(DataFetcher.ExecuteCompletedEvent e) {
            result = e.result;
        }

        public void onEventMainThread(DataFetcher.ErrorEvent e) {
            result = e.e != null ? e.e : e;
        }
    }

    @Test
    public void aCommentSentWithoutACommentItemIsReportedAsSentOnceTheServerTakesIt() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        DubbingShowActivityTest.signIn(app, "alice@example.com", "alice123");
        CommentSender sender = new CommentSender();
        Outcome outcome = new Outcome();
        sender.getEventBus().register(outcome);

        sender.send(1, 403, ISNS.CommentTargetType.Weibo, "Thanks for watching!");
        app.until(() -> outcome.result != null);

        // The failure message prints the outcome, so an error that arrived instead of a comment
        // shows up in the report.
        assertTrue(String.valueOf(outcome.result), outcome.result instanceof CommentListItem);
        CommentListItem sent = (CommentListItem) outcome.result;
        assertEquals("Thanks for watching!", sent.getContent());
        // A positive id shows the server assigned the comment an id.
        assertTrue(sent.getId() > 0);
    }
}
