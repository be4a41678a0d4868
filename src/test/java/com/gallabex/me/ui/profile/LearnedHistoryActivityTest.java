package com.gallabex.me.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallabex.me.AppDriver;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.gallabex.me.ui.profile.UserProfileActivityTest.popupClick;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.signIn;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The visitor's test sorts before the ones that sign in: the app keeps the signed-in user in static fields. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class LearnedHistoryActivityTest {

    /** A visitor's 学习记录 opens, empty: nothing read yet, and the app goes on (back returns to 我的). */
    @Test
    public void aVisitorsLearnedHistoryOpensEmpty() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.click("我的");
        app.waitFor(1000);
        app.click("学习记录");
        app.waitFor(1500);
        assertTrue(app.on(LearnedHistoryActivity.class));
        // its answer has come: the loading image is gone, no error was told, no row shows
        assertTrue(app.until(() -> visibility(app, "loading_image_wrapper") == View.GONE));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) app.find("microbolog_listview")).getAdapter().getItemCount());
        app.back();
        app.find("学习记录");
    }

    /** My tab → 学习记录 lists the explanations I read (each opens as an explanation); a dubbing show I watched is not one of them. */
    @Test
    public void learnedHistoryListsReadExplanationsOnly() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("新手指南");
        app.waitFor(1500);
        app.back();
        app.click("next_page_wrapper");
        app.waitFor(1500);
        app.click("First dubbing, be kind!");
        app.waitFor(1500);
        app.back();
        app.back();
        app.click("学习记录");
        app.waitFor(1500);
        assertTrue(app.on(LearnedHistoryActivity.class));
        app.find("Beginner's guide");
        assertEquals(View.GONE, visibility(app, "My latte order"));
    }

    /** An explanation I read and then deleted leaves 学习记录 showing the others I read. */
    @Test
    public void learnedHistoryStillListsAfterAReadExplanationIsDeleted() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("新手指南");
        app.waitFor(1500);
        app.back();
        app.click("我的微课");
        app.waitFor(1500);
        app.click("Chocolates and life");
        app.waitFor(1500);
        app.back();
        app.click("program_card_menu");
        popupClick("delete");
        app.click("button1");
        app.waitFor(1000);
        app.back();
        app.click("学习记录");
        app.waitFor(1500);
        assertTrue(app.on(LearnedHistoryActivity.class));
        app.find("Beginner's guide");
        assertEquals(View.GONE, visibility(app, "Chocolates and life"));
    }
}
