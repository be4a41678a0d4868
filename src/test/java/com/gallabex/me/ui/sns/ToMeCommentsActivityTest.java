package com.gallabex.me.ui.sns;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.Phone;
import com.gallabex.me.R;
import com.gallabex.me.dto.primsg.PriMsgBean;
import com.gallabex.me.server.api3.PrimsgApi;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.pk.PKShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The old social pages, signed in as Alice (she follows Carol; Carol commented on Alice's dub
 * 403 and wrote her a private message). Nothing in the running app starts them: each opens by the
 * intent its own code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ToMeCommentsActivityTest {

    static AppDriver alice() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        return app;
    }

    static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The comments on my shows list who wrote what on which show; one opens the PK that show is in. */
    @Test
    public void commentsToMeListAndOpenTheirShowsPK() {
        AppDriver app = alice();
        app.start(open(ToMeCommentsActivity.class));
        app.find("Nice intonation.");
        assertEquals("Carol", app.text("sns_to_me_comments_item_user"));
        assertEquals("My latte order", app.text("sns_to_me_comments_item_original_content"));
        app.click("Nice intonation.");
        assertTrue(app.on(PKShowActivity.class));
        assertEquals("Alice", app.text("pk_show_left_user_name"));
        assertEquals("Carol", app.text("pk_show_right_user_name"));
    }

    /**
     * My private messages list each talk by its other person and latest message; a talk opens
     * with the other's messages on the left and mine on the right.
     */
    @Test
    public void privateMessagesToMeOpenTheTalkWithMySentMessage() {
        AppDriver app = alice();
        PriMsgBean sent = new PriMsgBean();
        sent.sender_id = 1;
        sent.receiver_id = 3;
        sent.data = new com.gallabex.me.dto.primsg.ContentData();
        sent.data.content = "Thanks, Carol!";
        PrimsgApi.send(sent).toBlocking().first();

        app.start(open(ToMePrivateMsgsActivity.class));
        assertEquals("Carol", app.text("sns_to_me_private_msgs_item_user"));
        assertEquals("Thanks, Carol!", app.text("sns_to_me_private_msgs_item_content"));
        app.click("Carol");
        assertTrue(app.on(PrivateMessageDetailActivity.class));
        ListView talk = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("sns_private_msg_detail_dialog_list")).getRefreshableView();
        app.find("Thanks, Carol!");
        assertEquals("Welcome! Ask me anything about English.", bubble(talk, 1, true));
        assertEquals("Thanks, Carol!", bubble(talk, 2, false));
    }

    /** The text of the talk's row at position, checking it is drawn on the other's (left) or my (right) side. */
    static String bubble(ListView talk, int position, boolean left) {
        View row = talk.getAdapter().getView(position, null, talk);
        assertEquals(left ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT, ((android.widget.LinearLayout) row).getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
        return ((TextView) row.findViewById(R.id.sns_private_msg_content)).getText().toString();
    }

    /** 全部 in the circle lists my posts and those of the ones I follow; an @name link opens that person's page with their posts. */
    @Test
    public void theCircleListsFollowedPostsAndANameOpensThatPersonsPage() {
        AppDriver app = alice();
        MidetiaCircleActivity circle = (MidetiaCircleActivity) app.start(open(MidetiaCircleActivity.class));
        app.find("Make or do? We make things (a cake, a plan) and do tasks (homework, the dishes).");
        assertEquals("Carol's four posts and Alice's two", 6, circle.weiboMsgListAdapter.getCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(circle.weiboMsgListAdapter.getItem(i).getUser_id() != 2);
        }

        app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("mfweibo://mentions/?uname=Bob")).setClass(RuntimeEnvironment.getApplication(), PersonalHomeActivity.class));
        app.find("I'll be back Arnold voice practice");
        assertFalse(app.shows("My latte order First dubbing, be kind!"));
    }

    /** The circle's header, pulled down and let go, springs back to its own height. */
    @Test
    public void thePulledCircleHeaderSpringsBackToItsHeight() throws Exception {
        AppDriver app = alice();
        Phone.install(app); // its frames run the header's spring-back
        app.start(open(MidetiaCircleActivity.class));
        app.find("Make or do? We make things (a cake, a plan) and do tasks (homework, the dishes).");
        View header = app.find("sns_mfcircle_list_header"); // a header of the list once the posts came
        View list = (View) header.getParent();
        int height = header.getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 350, 0));
        app.pump();
        assertEquals(height + 100, header.getHeight());
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 350, 0));
        app.waitFor(1000);
        list.requestLayout(); // the list's next layout, as a new row or a scroll gives
        app.pump();
        assertEquals(height, header.getHeight());
    }

    /** The circle's photo opens my own page: my posts, my fans and as many 关注 as I follow (Carol). */
    @Test
    public void theCirclesPhotoOpensMyPage() {
        AppDriver app = alice();
        app.start(open(MidetiaCircleActivity.class));
        app.click("sns_mfcircle_photo");
        assertTrue(app.on(PersonalHomeActivity.class));
        app.find("Chocolates and life The simile 'life is like ...' works with many nouns.");
        assertEquals("2粉丝", app.text("sns_personal_home_fans_stat"));
        assertEquals("1关注", app.text("sns_personal_home_follow_stat"));
    }

    /** The people I follow list each by name. */
    @Test
    public void thePeopleIFollowAreListedByName() {
        AppDriver app = alice();
        app.start(open(RelativePersonListActivity.class).putExtra(RelativePersonListActivity.INTENT_KEY_USER_ID, 1)
                .putExtra(RelativePersonListActivity.INTENT_KEY_RELATIONSHIP, "Follow"));
        assertEquals("Carol", app.text("sns_relative_persons_item_user_name"));
    }

    /** A talk needs the other person: without an id it closes; a talk deleted from the list leaves it and the server. */
    @Test
    public void aTalkWithoutAPersonClosesAndADeletedOneIsGone() {
        AppDriver app = alice();
        app.start(open(PrivateMessageDetailActivity.class));
        assertEquals("无效的用户id", ShadowToast.getTextOfLatestToast());
        assertTrue(app.off(PrivateMessageDetailActivity.class));

        app.start(open(ToMePrivateMsgsActivity.class));
        View row = app.find("Carol");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        app.pump();
        app.click("删除");
        assertTrue(app.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(app.shows("Carol"));
        app.back();
        app.start(open(ToMePrivateMsgsActivity.class));
        app.waitFor(1500);
        assertFalse(app.shows("Carol"));
    }
}
