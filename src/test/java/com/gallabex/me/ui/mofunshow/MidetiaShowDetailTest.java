package com.gallabex.me.ui.mofunshow;

import android.content.Intent;
import android.widget.ListView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.personal.UserHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The dubbing-show pages, signed in as Alice, on the seed's dubs of 点咖啡 (Ordering Coffee):
 * Alice's 403 (Rachel's lines, commented by Carol) and Carol's 407. Nothing in the running app
 * starts them: each opens by the intent its own code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class MidetiaShowDetailTest {

    static AppDriver alice() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        return app;
    }

    static Intent show(int msgId) {
        return new Intent(RuntimeEnvironment.getApplication(), MidetiaShowDetail.class).putExtra(MidetiaShowDetail.KEY_MSG_ID, msgId);
    }

    /** A show's page names its author, the role dubbed and the role left, lists its comments and takes one praise a person. */
    @Test
    public void aShowsDetailHasItsAuthorRoleAndCommentsAndTakesAPraise() {
        AppDriver app = alice();
        app.start(show(403));
        app.find("Nice intonation.");
        assertTrue(app.until(() -> "Alice".equals(app.text("user_name"))));
        assertEquals("00:12", app.text("video_controller_duration"));
        assertEquals("Rachel", app.text("user_role_name"));
        assertEquals("Joey", app.text("role_name"));
        assertEquals("1", app.text("comment_count"));
        assertEquals("1", app.text("praised_count"));

        app.back();
        app.start(show(407));
        app.find("role_name");
        assertEquals("Carol", app.text("user_name"));
        assertEquals("0", app.text("praised_count"));
        app.click("go_praise");
        assertTrue(app.until(() -> "1".equals(app.text("praised_count"))));
        app.click("go_praise");
        app.waitFor(1000);
        assertEquals("1", app.text("praised_count"));
    }

    /**
     * The author's photo on a show opens their home page: who they are, that I follow them, and
     * their shows; from it a private message opens our talk, and their fans list shows me.
     */
    @Test
    public void anotherUsersHomePageOpensFromTheirShow() {
        AppDriver app = alice();
        app.start(show(407));
        app.find("role_name");
        app.click("user_photo");
        assertTrue(app.on(UserHomePageActivity.class));
        assertTrue(app.until(() -> "Carol".equals(app.text("user_name"))));
        assertEquals("已关注", app.text("follow"));
        app.find("Ordering Coffee");
        assertEquals("Carol", app.text("section_main_name"));

        app.click("buttonPrimsg");
        assertTrue(app.on(com.gallabex.me.ui.primsg.PriMsgsDetailsActivity.class));
        app.find("Welcome! Ask me anything about English.");
        app.back();
        app.click("fans");
        assertTrue(app.on(com.gallabex.me.ui.personal.FriendActivity.class));
        app.find("Alice");
    }

    /**
     * The topics page lists, by their descriptions, the topics the discovery page leaves out (it
     * shows the first four); one opens with the shows of its lesson.
     */
    @Test
    public void aTopicListsTheShowsOfItsLesson() {
        AppDriver app = alice();
        app.start(new Intent(RuntimeEnvironment.getApplication(), MofunshowTopicActivity.class));
        app.find("Dub the e-mail scene.");
        app.click("Dub the cafe scene.");
        assertTrue(app.on(MofunshowTopicDetailActivity.class));
        app.find("First dubbing, be kind!");
        ListView shows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("section_hot_list")).getRefreshableView();
        assertTrue(app.until(() -> shows.getAdapter().getCount() - shows.getHeaderViewsCount() - shows.getFooterViewsCount() == 2));
    }

    /** A topic whose lesson has no shows yet opens to an empty list rather than staying unset. */
    @Test
    public void aTopicWithoutShowsOpensToAnEmptyList() {
        AppDriver app = alice();
        app.start(new Intent(RuntimeEnvironment.getApplication(), MofunshowTopicActivity.class));
        app.click("Dub the e-mail scene.");
        assertTrue(app.on(MofunshowTopicDetailActivity.class));
        ListView shows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("section_hot_list")).getRefreshableView();
        assertTrue(app.until(() -> shows.getAdapter() != null));
        assertEquals(0, shows.getAdapter().getCount() - shows.getHeaderViewsCount() - shows.getFooterViewsCount());
    }

    /** A comment written on a show's web page is sent, confirmed and cleared from the field. */
    @Test
    public void aCommentOnTheShowsWebPageIsConfirmed() {
        AppDriver app = alice();
        app.start(new Intent(RuntimeEnvironment.getApplication(), MidetiaShowActvity.class)
                .putExtra("url", AppConfig.getApiHost() + "/?mdl=mofunshow_detail&msg_id=404"));
        app.click("send_comment");
        app.click("message_input_panel_switch");
        app.type("message_input_panel_text", "Lovely accent!");
        app.click("message_input_panel_send");
        assertTrue(app.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", app.text("message_input_panel_text"));
    }
}
