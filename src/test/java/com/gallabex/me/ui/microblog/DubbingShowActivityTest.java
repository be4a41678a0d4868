package com.gallabex.me.ui.microblog;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.media.TestDevice;
import com.gallabex.me.ui.auth.LoginActivity;
import com.gallabex.me.widget.AudioItem;
import com.lsjwzh.media.audiofactory.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DubbingShowActivityTest {

    /** Agrees to the privacy terms as at a first start, then signs in with the account's password. */
    public static void signIn(AppDriver app, String account, String password) {
        app.start(new android.content.Intent(app.top(), com.gallabex.me.ui.auth.PreLoginActivity.class));
        app.click("bt_ok");
        app.start(new android.content.Intent(app.top(), LoginActivity.class));
        app.type("login_user_name", account);
        app.type("login_password", password);
        ((CheckBox) app.top().findViewById(R.id.checkbox)).setChecked(true);
        app.click("login_button");
        com.gallabex.me.ui.TestPhone.settle(app);
        while (!(app.top() instanceof com.gallabex.me.ui.home.HomeActivity)) {
            app.back();
        }
    }

    /** Starts the app, signs in and opens the first show of 发现, with its comments loaded. */
    static AppDriver openTheFirstShow(String account, String password) {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        signIn(app, account, password);
        app.click("发现");
        await(app, "First dubbing, be kind!", 15000);
        app.click("First dubbing, be kind!");
        await(app, "Nice intonation.", 10000);
        return app;
    }

    /**
     * Sends the comment typed on a show's page and waits, as a person does, until the page has
     * reloaded its comments (it then toasts its thanks).
     */
    static void send(AppDriver app) {
        String done = app.top().getString(R.string.mofunshow_cmt_success);
        int before = org.robolectric.shadows.ShadowToast.shownToastCount();
        app.click("message_input_panel_send");
        app.until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > before
                && done.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Waits up to ms for something on screen to be target (id name or text), then returns it. */
    public static View await(AppDriver app, String target, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!app.shows(target)) {
            if (System.currentTimeMillis() > end) {
                System.out.println(app.tree());
                break;
            }
            // a person scrolls the list on screen to look further down
            scroll(app.top().getWindow().getDecorView());
            app.waitFor(300);
        }
        return app.find(target);
    }

    @Test
    public void aVoiceCommentIsRecordedToTheRecordFolderPostedAndPlayedBack() throws Exception {
        TestDevice.microphone(8000);
        TestDevice.mediaFramework();
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        signIn(app, "alice@example.com", "alice123");
        app.click("发现");
        await(app, "First dubbing, be kind!", 15000);
        app.click("First dubbing, be kind!");
        app.waitFor(3000);
        app.click("send_comment");
        app.waitFor(1000);
        app.click("message_input_panel_switch");
        View voice = app.find("message_input_panel_voice");
        long down = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1600);
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down + 1600, MotionEvent.ACTION_UP, 5, 5, 0));
        app.waitFor(5000);
        assertTrue(new File(Config.getRootPath(), "0000000_voice.wav").length() > 44);
        // the comment with the recording shows up in the list, and plays to its end
        AudioItem item = null;
        for (int i = 0; i < 40 && item == null; i++) {
            java.util.List<AudioItem> items = new java.util.ArrayList<>();
            collect(app.top().getWindow().getDecorView(), items);
            for (AudioItem it : items) {
                if (it.isShown() && it.getMediaPath() != null && it.getMediaPath().startsWith("http")) {
                    item = it;
                }
            }
            scroll(app.top().getWindow().getDecorView());
            app.waitFor(300);
        }
        assertNotNull(item);
        item.findViewById(R.id.audio).performClick();
        for (int i = 0; i < 100 && item.isPlay != AudioItem.PLAY; i++) {
            app.waitFor(50);
        }
        assertTrue(item.getAudioPlayer().isPlaying());
        for (int i = 0; i < 100 && item.isPlay != AudioItem.STOP; i++) {
            app.waitFor(50);
        }
        assertEquals(AudioItem.STOP, item.isPlay);
    }

    @Test
    public void likesCommentsRepliesAndReportsOnAShowAreKeptOnTheServer() {
        AppDriver app = openTheFirstShow("carol@example.com", "carol123");
        // Carol likes it already: her tap takes the like back
        assertEquals("1", app.text("dubbing_show_praised_count"));

        app.click("user_praise_wrapper");
        app.waitFor(1500);
        app.click("send_comment");
        app.waitFor(1000);
        app.type("message_input_panel_text", "Great rhythm!");
        send(app);
        await(app, "Great rhythm!", 10000);

        app.click("report");
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.report).performClick();
        app.pump();
        app.click("edit_action_yes");
        app.waitFor(1500);
        assertEquals(app.top().getString(R.string.report_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        await(app, "Nice intonation.", 10000);
        app.click("Nice intonation.");
        app.waitFor(2000);
        assertTrue(app.on(CommentDetailActivity.class));
        app.type("message_input_panel_text", "Thank you!");
        app.click("message_input_panel_send");
        // a direct reply reads "name：text" (no "回复 name："), with its time after it
        assertTrue(app.until(() -> app.shows("reply_content")));
        assertTrue(app.text("reply_content").startsWith("Carol：Thank you!  "));

        // reopened, the show has what was done to it
        app.back();
        app.back();
        await(app, "First dubbing, be kind!", 10000);
        app.click("First dubbing, be kind!");
        await(app, "Great rhythm!", 10000);
        assertEquals("0", app.text("dubbing_show_praised_count"));
        assertEquals("3", app.text("comment_count_text"));
    }

    /** The author invites a friend to dub with the show; the server's answer closes the page. */
    @Test
    public void theAuthorInvitesAFriendToDubWithTheShow() {
        AppDriver app = openTheFirstShow("alice@example.com", "alice123");
        app.click("invite_comment");
        app.waitFor(1000);
        app.click("partner");
        app.click("Carol");
        app.click("confirm_button");
        app.waitFor(1500);
        assertEquals(app.top().getString(R.string.invite_friend_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(app.on(DubbingShowActivity.class));
    }

    /** Another user taps the show's other role (the film's voice) to dub it with the author: the lesson opens with the show as partner. */
    @Test
    public void anotherUserDubsTheOtherRoleWithTheAuthor() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        signIn(app, "13800000002", "bob12345");
        app.click("发现");
        await(app, "First dubbing, be kind!", 15000);
        app.click("First dubbing, be kind!");
        await(app, "play_other_role_wrapper", 10000);
        app.click("play_other_role_wrapper");
        app.waitFor(1500);
        assertTrue(app.on(com.gallabex.me.ui.course.LearningActivity.class));
        assertEquals(403L, app.top().getIntent().getLongExtra(com.gallabex.me.ui.course.LearningActivity.KEY_PARTNER_MFS_ID, 0));
    }

    /** A dub posted with 仅自己可见 ticked (is_public 0) stays out of the 发现 feed of a user who follows its author. */
    @Test
    public void aDubKeptToItsAuthorIsNotInAFollowersFeed() {
        // Alice posts it as the lesson screen's post does (mb/dub_msg_send); Bob follows her
        com.gallabex.me.ui.study4learn.Learner.signIn("alice@example.com", "alice123");
        com.gallabex.me.provider.MidetiaShowUploader.DubCreateParams dub = new com.gallabex.me.provider.MidetiaShowUploader.DubCreateParams();
        dub.section_id = 201;
        dub.role_id = 1;
        dub.partner_mofunshow_id = -1;
        dub.explMsgId = -1;
        dub.is_public = 0;
        dub.msg_content = "Only for me to hear";
        com.gallabex.me.server.api3.DubApi.createDub(dub).toBlocking().first();
        com.gallabex.me.ui.study4learn.Learner.signIn("13800000002", "bob12345");
        AppDriver app = com.gallabex.me.ui.study4learn.Learner.open();
        app.click("发现");
        // the newest post heads the feed: Alice's if it were shown, else Carol's "Make or do?"
        assertTrue(app.until(() -> app.shows("Make or do?") || app.shows("Only for me to hear")));
        assertTrue("Alice's private dub is in Bob's feed", !app.shows("Only for me to hear"));
    }

    /** Bob comments on Alice's show; signed in as Alice, the comment's notice lights 我的's message dot and 消息's 评论 tab. */
    @Test
    public void aCommentOnMyShowLightsTheMessageDot() {
        AppDriver app = openTheFirstShow("13800000002", "bob12345");
        app.click("send_comment");
        app.waitFor(1000);
        app.type("message_input_panel_text", "Lovely voice!");
        app.click("message_input_panel_send");
        app.waitFor(1500);
        while (!(app.top() instanceof com.gallabex.me.ui.home.HomeActivity)) {
            app.back();
        }
        com.gallabex.me.ui.TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("我的");
        // the tab change brings her day's check-in
        com.gallabex.me.ui.TestPhone.settle(app);
        com.gallabex.me.ui.TestPhone.push(app, "{\"id\":11,\"title\":\"Bob\",\"content\":\"Bob commented on your show\",\"action\":\"comment\",\"data\":{}}");
        app.waitFor(1500);
        assertEquals("a new comment", View.VISIBLE, app.top().findViewById(R.id.message_red).getVisibility());
        app.click("message_view");
        assertTrue(app.on(com.gallabex.me.ui.personal.MessageCenterActivity.class));
        assertTrue(app.top().getIntent().getStringExtra(com.gallabex.me.ui.personal.MessageCenterActivity.KEY_MSG_JSON).contains("\"type\":8"));
    }

    static void scroll(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            v.scrollBy(0, v.getHeight() / 2);
        } else if (v instanceof android.widget.AbsListView && v.isShown()) {
            ((android.widget.AbsListView) v).scrollListBy(v.getHeight() / 2);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    static void collect(View v, java.util.List<AudioItem> out) {
        if (v instanceof AudioItem) out.add((AudioItem) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
