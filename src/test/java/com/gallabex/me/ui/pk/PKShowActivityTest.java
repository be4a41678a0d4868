package com.gallabex.me.ui.pk;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.gallabex.me.AppDriver;
import com.gallabex.me.Phone;
import com.gallabex.me.R;
import com.gallabex.me.ui.TestPhone;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The PK pages on the seed's PKs: 901, Alice's dub of 点咖啡 (Ordering Coffee) against Carol's
 * (Bob voted for Carol), and 902, Bob's dub of 203 waiting for an opponent. The three PK lists are
 * the tabs of the old home's PK page (left out: it needs the old home's sliding menu), so here
 * each is shown by a plain host as that page would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the server's votes stay between tests: the vote comes last
@RunWith(RobolectricTestRunner.class)
public class PKShowActivityTest {

    /** Shows one PK list fragment, as the old home's PK tabs did. */
    public static class ListHost extends SherlockFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(View.generateViewId());
            setContentView(frame);
            getSupportFragmentManager().beginTransaction()
                    .add(frame.getId(), Fragment.instantiate(this, getIntent().getStringExtra("list"))).commit();
        }
    }

    static AppDriver aliceOpens(Class<? extends Fragment> list) {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.start(new Intent(RuntimeEnvironment.getApplication(), ListHost.class).putExtra("list", list.getName()));
        return app;
    }

    static int rows(AppDriver app, String list) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find(list)).getRefreshableView().getCount();
    }

    /** The latest list holds both PKs, newest first; the hot one the PKs with two sides; mine the PKs I am a side of. */
    @Test
    public void hotLatestAndMyListsShowTheServersPKs() {
        AppDriver app = aliceOpens(LastestPKListFragment.class);
        app.find("Bob");
        app.find("Carol");
        assertEquals("I'll Be Back", app.text("pk_main_list_item_section_name"));
        app.back();

        app.start(new Intent(RuntimeEnvironment.getApplication(), ListHost.class).putExtra("list", HotPKListFragment.class.getName()));
        app.find("Carol");
        assertEquals("Ordering Coffee", app.text("pk_main_list_item_section_name"));
        assertEquals("1", app.text("pk_main_list_item_right_vote_count"));
        assertFalse(app.shows("Bob"));
        app.back();

        app.start(new Intent(RuntimeEnvironment.getApplication(), ListHost.class)
                .putExtra("list", MyPKListFragment.class.getName()));
        app.find("Alice");
        assertFalse(app.shows("Bob"));
    }

    /**
     * A PK opens from the list with its two sides; the cup dragged onto Alice votes for her; a
     * comment to Carol goes up and shows in the list of comments.
     */
    @Test
    public void thePKPageShowsItsTwoSidesTakesAVoteAndAComment() throws Exception {
        AppDriver app = aliceOpens(LastestPKListFragment.class);
        Phone.install(app); // its frames run the cup's animation, whose end counts the vote
        app.click("Carol");
        assertTrue(app.on(PKShowActivity.class));
        assertEquals("Alice", app.text("pk_show_left_user_name"));
        assertEquals("Carol", app.text("pk_show_right_user_name"));
        assertEquals("0", app.text("pk_show_left_vote_count"));
        assertEquals("1", app.text("pk_show_right_vote_count"));
        app.find("Nice intonation.  (2024-03-08 21:00)");

        drag(app, "pk_show_pk_cup", "pk_show_left_user_root");
        app.until(() -> "投票完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.until(() -> "1".equals(app.text("pk_show_left_vote_count"))));

        app.click("pk_show_comment_to_right_user");
        app.click("message_input_panel_switch");
        app.type("message_input_panel_text", "Great oat milk line!");
        app.click("message_input_panel_send");
        app.until(() -> "评论发送成功".equals(ShadowToast.getTextOfLatestToast()));
        PKShowActivity page = (PKShowActivity) app.top();
        assertEquals(2, page.pkShowCommentsAdapter.getCount());
        assertEquals("Great oat milk line!", ((com.gallabex.me.entities.Comment) page.pkShowCommentsAdapter.getItem(0)).getContent());
    }

    /** The PK page's ranking icon lists the users of the section's PKs, best win rate first. */
    @Test
    public void rankingListsTheSectionsUsersByWinRate() {
        AppDriver app = aliceOpens(HotPKListFragment.class);
        app.click("Carol");
        assertTrue(app.on(PKShowActivity.class));
        app.find("pk_show_left_user_name");
        app.until(() -> app.top().getWindow().getDecorView().findViewWithTag(R.drawable.icon_menu_pk_rank_list) != null);
        app.top().getWindow().getDecorView().findViewWithTag(R.drawable.icon_menu_pk_rank_list).performClick();
        app.pump();
        assertTrue(app.on(PKRankListActivity.class));
        ListView ranking = (ListView) app.find("pk_ranklist");
        app.until(() -> ranking.getCount() == 2);
        assertEquals("Everyday English Conversations", app.text("pk_ranklist_title1"));
        assertEquals("Carol", ((android.widget.TextView) ranking.getChildAt(0).findViewById(R.id.pk_ranklist_item_user_name)).getText().toString());
        assertEquals("100%", ((android.widget.TextView) ranking.getChildAt(0).findViewById(R.id.pk_ranklist_item_win_rate)).getText().toString());
        assertEquals("0%", ((android.widget.TextView) ranking.getChildAt(1).findViewById(R.id.pk_ranklist_item_win_rate)).getText().toString());
    }

    /** A finger on the PK page's ranking icon, where the icon shows, opens the ranking. */
    @Test
    public void rankingIconTappedWhereItShowsOpensTheRanking() {
        AppDriver app = aliceOpens(HotPKListFragment.class);
        app.click("Carol");
        assertTrue(app.on(PKShowActivity.class));
        app.find("pk_show_left_user_name");
        app.until(() -> app.top().getWindow().getDecorView().findViewWithTag(R.drawable.icon_menu_pk_rank_list) != null);
        app.pump();
        app.fingerOn(app.top().findViewById(R.drawable.icon_menu_pk_rank_list));
        assertTrue(app.on(PKRankListActivity.class));
    }

    /**
     * What the PK page needs to open: a PK still waiting for its opponent does not open from the
     * list, and a page started with neither a PK id nor a message id closes.
     */
    @Test
    public void aPKWithOneSideOrNoIdDoesNotOpen() {
        AppDriver app = aliceOpens(LastestPKListFragment.class);
        app.click("Bob");
        assertEquals(app.top().getString(R.string.pk_single_pk_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof ListHost);

        app.start(new Intent(RuntimeEnvironment.getApplication(), PKShowActivity.class));
        assertEquals("无效的PK", ShadowToast.getTextOfLatestToast());
        assertTrue(app.off(PKShowActivity.class));
    }

    /** A finger takes the view and lets it go over the middle of the other. */
    static void drag(AppDriver app, String what, String onto) {
        View v = app.find(what), target = app.find(onto);
        int[] from = new int[2], to = new int[2];
        v.getLocationInWindow(from);
        target.getLocationInWindow(to);
        float x = from[0] + v.getWidth() / 2f, y = from[1] + v.getHeight() / 2f, tx = to[0] + target.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        app.top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            app.top().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 5, y, 0));
        }
        app.top().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, tx, y, 0));
        app.pump();
    }
}
