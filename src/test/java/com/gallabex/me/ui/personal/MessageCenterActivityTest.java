/*
 * Robolectric tests of the message centre, whose tabs render their entries as links inside a
 * WebView. Both tests start from the same helper, which launches the app, signs in and goes
 * through 我的 to the message centre. Each test then reads the page's link texts through TestWebView
 * and taps one by its text to check which screen it opens.
 */
package com.gallabex.me.ui.personal;

import android.webkit.WebView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.TestWebView;
import com.gallabex.me.ui.microblog.CommentDetailActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /** 消息's 评论 tab lists the comments made to me; one opens as the comment, and back goes to its show. */
    @Test
    public void theCommentTabListsACommentToMeAndOpensIt() throws Exception {
        AppDriver app = aliceOpensHerMessages();
        WebView page = (WebView) app.find("webView");
        // The expected list holds exactly one link, so any extra or missing comment fails the
        // test.
        assertEquals(Arrays.asList("Carol：Nice intonation.（2024-03-08 21:00:00）"), TestWebView.links(page));
        TestWebView.tap(app, page, "Nice intonation.");
        assertTrue(app.on(CommentDetailActivity.class));
        assertEquals("Nice intonation.", app.text("commentContent"));
        app.back();
        // Back from the comment screen must land on its show, not on the message centre.
        assertTrue(app.on(DubbingShowActivity.class));
    }

    /** 通知 lists who followed me and who praised my works; a follower's notice opens their page. */
    @Test
    public void theNoticeTabListsFollowersAndPraises() throws Exception {
        AppDriver app = aliceOpensHerMessages();
        app.click("buttonNotice");
        WebView page = (WebView) app.find("webView");
        assertEquals(Arrays.asList("Bob 关注了你", "Carol 关注了你", "Carol 赞了你的「My latte order」"), TestWebView.links(page));
        TestWebView.tap(app, page, "Bob 关注了你");
        assertTrue(app.on(UserProfileActivity.class));
        // The user_id extra must equal 2. getLongExtra returns the default 0 when the extra is
        // absent, so a missing extra also fails.
        assertEquals(2, app.top().getIntent().getLongExtra("user_id", 0));
    }

    private static AppDriver aliceOpensHerMessages() {
        AppDriver app = new AppDriver();
        app.launch();
        // The wait gives the launch time to settle before signing in.
        app.waitFor(1000);
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("我的");
        app.click("message_view");
        // Asserting the screen here makes a failed navigation fail inside the helper instead of
        // later in a test.
        assertTrue(app.on(MessageCenterActivity.class));
        return app;
    }
}
