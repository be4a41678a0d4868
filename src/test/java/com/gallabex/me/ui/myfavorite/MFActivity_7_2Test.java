/*
 * Robolectric tests that drive the signed-in app through the favourites screen. Each test signs in
 * through the shared helper, favourites an item on that item's own page, and then goes back to the
 * favourites list to find the item and remove it. Removal is checked twice: once on the list
 * already open, and once after leaving and reopening the list. The fixed waits give asynchronous
 * loads time to finish before a view is looked up. The offline test instead cuts the shadowed
 * connection before switching tabs.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.gallabex.me.ui.profile.UserProfileActivityTest.popupClick;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.signIn;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MFActivity_7_2Test {

    /** A lesson favourited on its page (more → 收藏) is in my tab → 我的收藏 → 课程; 编辑 → 删除 takes it off, on the server too. */
    @Test
    public void lessonFavouriteAddedAndRemoved() {
        AppDriver app = signIn("alice@example.com", "alice123");
        // the lesson's page, opened as the app's lists open it
        SectionDetailActivity.start(app.top(), 201);
        app.pump();
        app.waitFor(1500);
        assertTrue(app.on(SectionDetailActivity.class));
        app.click("btn_clip_more_wrapper");
        popupClick("fav_wrapper");
        app.waitFor(800);
        // Leaves the lesson page before going through the 我的 tab to the favourites list.
        app.back();
        app.click("我的");
        app.click("我的收藏");
        app.waitFor(1500);
        app.find("Ordering Coffee");
        app.click("编辑");
        app.click("删除");
        app.waitFor(800);
        // The row must be gone from the list already on screen, before any reload.
        assertEquals(View.GONE, visibility(app, "Ordering Coffee"));
        // Leaving and reopening 我的收藏 loads the list again, so the row staying gone shows the
        // delete was kept and not only hidden on screen.
        app.back();
        app.click("我的收藏");
        app.waitFor(1500);
        assertEquals(View.GONE, visibility(app, "Ordering Coffee"));
    }

    /** A dubbing show favourited on its page is under 配音; 编辑 slides its row aside to show 删除 (完成 slides it back), and 删除 takes it off the server. */
    @Test
    public void dubbingShowFavouriteEditedAndRemoved() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("next_page_wrapper");
        app.waitFor(1500);
        app.click("First dubbing, be kind!");
        app.waitFor(1500);
        assertTrue(app.on(DubbingShowActivity.class));
        app.click("fav_dubbing_show");
        app.waitFor(800);
        // The two backs return past the show and the page opened from 我的, to the tab that holds
        // 我的收藏.
        app.back();
        app.back();
        app.click("我的收藏");
        app.click("配音");
        app.waitFor(1500);
        View row = app.find("content_view_show");
        // The row's horizontal offset is the edit state: zero at rest, negative once 编辑 slides it
        // aside to reveal 删除, and zero again after 完成.
        assertEquals(0f, row.getTranslationX(), 0f);
        app.click("编辑");
        assertTrue(row.getTranslationX() < 0);
        app.click("完成");
        assertEquals(0f, row.getTranslationX(), 0f);
        app.click("编辑");
        app.click("删除");
        app.waitFor(800);
        assertEquals(View.GONE, visibility(app, "First dubbing, be kind!"));
        app.back();
        app.click("我的收藏");
        app.click("配音");
        app.waitFor(1500);
        assertEquals(View.GONE, visibility(app, "First dubbing, be kind!"));
    }

    /** With the network gone, turning to 配音 shows the no-network picture. */
    @Test
    public void dubbingTabTurnedToOfflineShowsNoNetwork() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.click("我的收藏");
        app.waitFor(1500);
        // Clearing the shadowed active network makes the app see no connection. This is done after
        // the favourites have loaded, so only the later switch to 配音 runs offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.click("配音");
        // The dubbing tab's fragment is looked up among the activity's support fragments, and the
        // last match wins. If none matches, dub stays null and the test fails on the dereference
        // below.
        MFDubFragment dub = null;
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MFDubFragment) {
                dub = (MFDubFragment) f;
            }
        }
        assertEquals(View.VISIBLE, dub.mNoData.getVisibility());
    }
}
