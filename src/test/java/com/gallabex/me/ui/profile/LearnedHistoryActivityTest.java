package com.gallabex.me.ui.profile;

import android.view.View;

import com.gallabex.me.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.gallabex.me.ui.profile.UserProfileActivityTest.popupClick;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.signIn;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearnedHistoryActivityTest {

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
