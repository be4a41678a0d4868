/*
 * Robolectric tests that drive the whole app through AppDriver to write, read, comment on, edit,
 * search and lay out explanations. Most tests launch the app and sign a user in through TestPhone
 * or Learner. They then move through screens by clicking views named by id or text, wait fixed
 * times for background work, and assert on the top activity, shown text or view positions. Drafts
 * are read back through ExplainDraft with key -1, the slot of a new explanation. Three static
 * helpers walk view trees: all collects every view of a type, first returns the first one, and
 * toBottom scrolls the comment list to its end.
 */
package com.gallabex.me.ui.expl;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.media.TestDevice;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.widget.AudioController;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from a fresh app, signs in on its own and asserts on screens reached through
 * real clicks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // reads the picked picture's header as a phone does
public class MicroblogEditActivityTest {

    /**
     * A new explanation with a title, a paragraph, a picked picture and a recorded voice is
     * posted, opened, and leaves no draft behind.
     */
    @Test
    public void anExplanationWithTextPictureAndVoiceIsPosted() throws Exception {
        // The fake microphone and media framework are set up before the app launches.
        TestDevice.microphone(3000);
        TestDevice.mediaFramework();
        android.net.Uri picture = TestPhone.picture();
        // Granting these permissions up front lets the picker and recorder run without any runtime
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("发现");
        app.click("edit_wrapper");
        app.waitFor(1000);
        app.type("explainTitle", "Using 'used to'");
        app.type("linearLayout #1", "'Used to' tells of a past habit.");

        app.click("add_media");
        app.click("explain_add_img");
        shadowOf(app.top()).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent().setData(picture));
        app.waitFor(2000);
        app.click("add_audio");
        app.click("start_record");
        // The recording runs for this wait before it is stopped, which is what gives the voice the
        // non-zero length checked below.
        app.waitFor(1600);
        app.click("stop_record");
        app.waitFor(2000);

        app.click("confirm_button");
        app.waitFor(1500);
        app.click("submit_btn_wrapper");
        app.waitFor(4000);
        app.click("edit_action_yes"); // go and see it
        app.waitFor(3000);

        assertTrue(app.on(MicroblogContentActivity.class));
        assertEquals("Using 'used to'", ((TextView) app.find("microblog_title")).getText().toString());
        app.find("'Used to' tells of a past habit.");
        // The first AudioController found in a depth-first walk of the window is taken as the
        // posted voice.
        AudioController voice = first(app.window(), AudioController.class);
        assertFalse("the voice has its length", ((TextView) voice.findViewById(com.gallabex.me.R.id.whole_time)).getText().toString().equals("00:00"));
        // Key -1 reads the new-explanation draft; null shows that posting cleared it.
        assertTrue("no draft is left", new ExplainDraft(app.top()).getContentInfofromDraft(-1) == null);
    }

    /**
     * Bob comments on explanation 401, replies to his comment on its detail page, deletes it, and
     * the reloaded page no longer lists it.
     */
    @Test
    public void anExplanationIsReadWithItsCommentsAndACommentIsRepliedToAndDeleted() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "13800000002", "bob12345");
        MicroblogContentActivity.start(app.top(), 401);
        app.pump();
        app.waitFor(2000);
        // The older comment sits near the end of the list, so the list is scrolled there before it
        // is looked for.
        toBottom(app);
        app.find("Very useful, thanks!");

        app.click("评论");
        app.type("message_input_panel_text", "Can I get a latte, please?");
        app.click("message_input_panel_send");
        app.waitFor(2000);
        toBottom(app);
        // Tapping his own comment opens its detail page, where the reply is typed.
        app.click("Can I get a latte, please?");
        app.waitFor(2000);
        assertTrue(app.on(com.gallabex.me.ui.microblog.CommentDetailActivity.class));
        app.type("message_input_panel_text", "A small one, thanks.");
        app.click("message_input_panel_send");
        app.waitFor(2000);
        assertTrue(((TextView) app.find("reply_content")).getText().toString().contains("A small one, thanks."));

        // On the detail page a tap on the comment brings up a delete choice, which 确定 confirms.
        app.click("Can I get a latte, please?");
        app.click("delete");
        app.click("确定");
        app.waitFor(2000);
        // The page is opened anew so its comments are read again rather than taken from the old
        // list.
        MicroblogContentActivity.start(app.top(), 401);
        app.pump();
        app.waitFor(2000);
        toBottom(app);
        // Finding the older comment first proves the list has loaded, so the absence checked next
        // is not just an empty list.
        app.find("Very useful, thanks!");
        assertFalse(app.tree().contains("Can I get a latte, please?"));
    }

    /** A new explanation left with only its title typed keeps that title as its draft. */
    @Test
    public void aTitleAloneIsKeptAsTheDraft() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("发现");
        app.click("edit_wrapper");
        app.waitFor(1000);
        app.type("explainTitle", "Using 'used to'");
        app.back();
        app.waitFor(500);
        // The first back may only close a popup over the editor, so a second back is needed only
        // when the editor is still on top.
        if (app.on(MicroblogEditActivity.class)) {
            app.back(); // the first back closed a popup
            app.waitFor(500);
        }
        assertTrue("the editor is left", app.off(MicroblogEditActivity.class));
        // The draft comes back as a raw map whose title sits under the key _title.
        java.util.HashMap draft = new ExplainDraft(app.top()).getContentInfofromDraft(-1);
        assertTrue("the title is kept as the draft", draft != null && "Using 'used to'".equals(draft.get("_title")));
    }

    /** The draft prompt over a new explanation shows again when the editor is made anew (a turn of the phone). */
    @Test
    public void theDraftPromptShowsAgainOnTheEditorMadeAnew() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        // a new explanation's draft, as the editor keeps it
        app.top().getSharedPreferences("explain_draft", 0).edit().putString("-1_title", "Using 'used to'").commit();
        // The editor is built directly by Robolectric, not reached by clicks, so the controller
        // can recreate it. setup runs it through create, start and resume.
        ActivityController<MicroblogEditActivity> edit = Robolectric.buildActivity(MicroblogEditActivity.class).setup();
        app.waitFor(500);
        // The prompt comes from the draft stored under -1_title just before the editor was built.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        edit.recreate();
        app.waitFor(500);
        // After recreate the latest dialog must be a new instance. The old prompt, carried over,
        // would fail this check.
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** A comment kept as a draft and then sent does not come back when the comment box opens again. */
    @Test
    public void aSentCommentIsNoLongerTheDraft() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "13800000002", "bob12345");
        MicroblogContentActivity.start(app.top(), 401);
        app.pump();
        app.waitFor(2000);
        app.click("评论");
        app.type("message_input_panel_text", "Can I get a latte, please?");
        // Back hides the comment box with the text still typed, which keeps it as the draft that
        // the next 评论 brings back and send posts.
        app.back();
        app.click("评论");
        app.click("message_input_panel_send");
        app.waitFor(2000);
        app.click("评论");
        // An empty field on the third open shows that sending removed the draft.
        assertEquals("", app.text("message_input_panel_text"));
    }

    /** A post's toolbar (评论 / 收藏 / 赞 / 分享) lies at the bottom of the screen, clear of the back button, which a finger closes the page with. */
    @Test
    public void aPostsToolbarLiesAtTheBottomAndItsBackButtonClosesThePage() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "13800000002", "bob12345");
        MicroblogContentActivity.start(app.top(), 401);
        app.pump();
        app.find("microblog_title");
        app.waitFor(1000);
        View bar = app.find("bottomToolbarWrapper"), back = app.find("back_button_wrapper");
        // Each array receives an x, y pair of screen coordinates; index 1, the y value, is all
        // that is compared.
        int[] b = new int[2], k = new int[2];
        bar.getLocationOnScreen(b);
        back.getLocationOnScreen(k);
        // For example, a toolbar whose top is at 584 and whose height is 56 ends at 640, which
        // must equal the window height.
        assertEquals("the toolbar's bottom is the window's", app.window().getHeight(), b[1] + bar.getHeight());
        // The toolbar's top must be at or below the back button's bottom edge, so the two never
        // overlap.
        assertTrue("the toolbar is below the back button", b[1] >= k[1] + back.getHeight());
        // The page has to close from a finger on the back wrapper, not only from a programmatic
        // click.
        app.fingerOn(back);
        assertTrue(app.off(MicroblogContentActivity.class));
    }

    /** An explanation's 热门配音 tab lists, ranked, the dubs made from it. */
    @Test
    public void anExplanationsHotDubsAreListedRanked() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("发现");
        app.click("热门节目");
        app.click("Can I get ... ?");
        app.waitFor(2000);
        // Tapping the count opens the hot dubs. They are listed in the same commentList, so it is
        // scrolled to the end before the first card is read.
        app.click("hot_show_count");
        toBottom(app);
        assertEquals("1", app.text("audio_card_number"));
        assertEquals("Alice", app.text("audio_card_username"));
    }

    /** The hot dubs an explanation counts are the ones made from it, not every dub there is. */
    @Test
    public void anExplanationCountsOnlyTheDubsMadeFromIt() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("发现");
        app.click("热门节目");
        app.click("A piece of cake");
        app.find("microblog_title");
        app.waitFor(2000);
        // An explanation with no dubs made from it shows no count at all.
        assertFalse("no dub was made from it", app.shows("hot_show_count"));
        app.back();
        app.click("Can I get ... ?");
        app.waitFor(2000);
        // The expected text is formatted from the app's own string resource with a count of 1, so
        // changing the wording does not break the test.
        assertEquals(app.top().getString(com.gallabex.me.R.string.hotdub_comment_count, 1), app.text("hot_show_count"));
    }

    /** A reply to a comment itself reads "name：text", as the replies made in the app do (no "回复 name："). */
    @Test
    public void aReplyToACommentNamesOnlyItsWriter() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("发现");
        app.click("热门节目");
        app.click("Can I get ... ?");
        app.waitFor(2000);
        toBottom(app);
        app.find("Very useful, thanks!");
        String reply = null;
        // Every TextView under the decor view is scanned, and the last visible one containing the
        // reply's text wins.
        for (TextView t : all(app.top().getWindow().getDecorView(), TextView.class)) {
            if (t.isShown() && t.getText().toString().contains("Agreed!")) {
                reply = t.getText().toString();
            }
        }
        // The reply is the assert message, so a failure prints what was shown. The colon is the
        // full-width one used by the app.
        assertTrue(String.valueOf(reply), reply != null && reply.startsWith("Alice：Agreed!"));
    }

    /**
     * Collects, depth first and parent before children, every view under v that is of the given
     * type, v itself included. Returns an empty list when none match.
     */
    static <T extends View> java.util.List<T> all(View v, Class<T> type) {
        java.util.List<T> l = new java.util.ArrayList<>();
        if (type.isInstance(v)) {
            l.add(type.cast(v));
        }
        // The instanceof check is in the loop condition, so a leaf view ends the walk without a
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            l.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return l;
    }

    /** The editor's 我的作品 lists my dubs; the one tapped is added to the explanation. */
    @Test
    public void aDubOfMineIsAddedFromMyWorks() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("发现");
        app.click("edit_wrapper");
        app.click("add_media");
        app.click("explain_add_myworks");
        // Tapping one of my dubs returns to the editor with that dub added as a card.
        app.click("First dubbing, be kind!");
        assertTrue(app.on(MicroblogEditActivity.class));
        assertEquals("Alice", app.text("audio_card_username"));
    }

    /** 编辑 on my own explanation opens the editor with its title in the title field and its text below. */
    @Test
    public void myExplanationOpensInTheEditorUnderItsTitle() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("我的");
        app.click("my_microblog_wrapper");
        app.click("Chocolates and life");
        app.waitFor(2000);
        assertEquals("Chocolates and life", app.text("microblog_title"));
        app.click("编辑");
        app.waitFor(2000);
        assertTrue(app.on(MicroblogEditActivity.class));
        assertEquals("Chocolates and life", app.text("explainTitle"));
        // The body's first paragraph is expected as the first child of linearLayout, and that
        // child must be an EditText.
        assertEquals("The simile 'life is like ...' works with many nouns.",
                ((EditText) ((ViewGroup) app.find("linearLayout")).getChildAt(0)).getText().toString());
    }

    /** The teacher edits an explanation of her album: it stays in the album's list. */
    /** An explanation its writer keeps to herself (仅自己可见, limits 1) is not found by another user's search. */
    @Test
    public void anExplanationKeptToItsWriterIsNotFoundByOthers() {
        // Carol's post is made straight through the API, and toBlocking().first() waits for the
        // server's answer, so the post exists before Alice searches.
        com.gallabex.me.ui.study4learn.Learner.signIn("carol@example.com", "carol123");
        com.gallabex.me.server.api3.MicroBlogApi.updateExplain(0, "Stress tips for carol alone", "[]", "channel", 601, "", 0, 1)
                .toBlocking().first();
        com.gallabex.me.ui.study4learn.Learner.signIn("alice@example.com", "alice123");
        AppDriver app = com.gallabex.me.ui.study4learn.Learner.open();
        app.click("search_view");
        app.waitFor(1000);
        app.click("pre_search_wrapper");
        app.type("et_search", "tips");
        app.click("search_cancel_button");
        app.waitFor(1500);
        // Only the 节目 results tab is checked for the hidden post.
        app.click("节目");
        app.waitFor(1000);
        assertFalse(app.shows("Stress tips for carol alone"));
    }

    /**
     * Carol opens her album's explanation, saves it through the editor with nothing changed, and
     * it is still listed when the album is opened again.
     */
    @Test
    public void anEditedAlbumExplanationStaysInItsAlbum() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "carol@example.com", "carol123");
        app.click("发现");
        app.click("专辑");
        app.waitFor(1500);
        app.click("Grammar in 5 Minutes");
        // Waits for the album's list to show the explanation, with 10000 passed as the limit,
        // before it is tapped.
        com.gallabex.me.ui.microblog.DubbingShowActivityTest.await(app, "Can I get ... ?", 10000);
        app.click("Can I get ... ?");
        app.waitFor(2000);
        app.click("编辑");
        app.waitFor(2000);
        // Confirming and submitting with nothing changed saves the explanation as it was.
        app.click("confirm_button");
        app.waitFor(1500);
        app.click("submit_btn_wrapper");
        app.waitFor(3000);
        assertTrue(app.on(MicroblogContentActivity.class));

        // the album's page, opened again, still lists it
        app.back();
        // The second back leaves the album page as well, so tapping the album again opens its page
        // anew.
        app.back();
        app.click("Grammar in 5 Minutes");
        assertTrue(app.until(() -> app.shows("Can I get ... ?")));
    }

    static void toBottom(AppDriver app) {
        // Scrolls the comment list to its last row. The count includes any header and footer rows
        // the ListView adds, so with 5 rows in all the selection is row 4.
        ListView list = ((PullToRefreshListView) app.find("commentList")).getRefreshableView();
        list.setSelection(list.getCount() - 1);
        app.waitFor(500);
    }

    /**
     * Returns v itself if it matches, otherwise the first match in a depth-first walk of its
     * children, or null when nothing under v is of that type.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
