package com.gallabex.me.ui.Learningpath;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AbilityTestApi;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.ui.DailyActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;
import com.gallabex.me.ui.learningcontent.LearningContent2Activity;
import com.gallabex.me.ui.test.AbilityTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearningPathTest {

    /** A user who signed in earlier (the app's login call, kept as LoginUtil keeps it), at home after the daily check-in. */
    public static AppDriver launchSignedIn(String account, String password) {
        AppDriver.server();
        AccountApi.AuthInfo a = AccountApi.userLogin(account, password.toCharArray()).toBlocking().first();
        Personalization.get().getAuthInfo().setId(a.getId());
        Personalization.get().getAuthInfo().setToken(a.getToken());
        Personalization.get().updateAuthInfo();
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        if (app.top() instanceof DailyActivity) {
            app.click("确定");
        }
        return app;
    }

    /** Taps the home screen's second tab, the learning path ("学习路线" is also a link on the first tab). */
    public static void openPathTab(AppDriver app) {
        ((TabWidget) app.top().findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        app.waitFor(1500);
    }

    /** Swipes the list on screen up by half its height. */
    static void swipeUp(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            v.scrollBy(0, v.getHeight() / 2);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                swipeUp(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    public static void open(AppDriver app, String what) {
        app.click(what);
        app.waitFor(1500);
    }

    @Test
    public void tabLeadsFromALevelToAFreeDaysLesson() {
        AppDriver app = launchSignedIn("alice@example.com", "alice123");
        openPathTab(app);
        app.find("Level 1 入门");
        open(app, "Order food and drinks");
        assertTrue(app.on(LearningUnitDetailActivity.class));
        open(app, "Day 1 Coffee Ordering Coffee");
        assertTrue(app.on(LearningDayDetailActivity.class));
        assertEquals(View.GONE, app.top().findViewById(R.id.clock_wrapper).getVisibility());
        open(app, "去学习");
        assertTrue(app.on(LearningContent1Activity.class));
        app.find("Hi, can I get a latte, please?");
    }

    /** A day that is not free stays locked without a bought plan: locked card, no handout, the plan offer over the questions. */
    @Test
    public void paidDayStaysLockedWithoutAPlan() {
        AppDriver app = launchSignedIn("alice@example.com", "alice123");
        openPathTab(app);
        app.find("Level 1 入门");
        swipeUp(app.window());
        open(app, "Famous lines");
        open(app, "Day 1 Action Lines I'll Be Back");
        assertTrue(app.on(LearningDayDetailActivity.class));
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.clock_wrapper).getVisibility());
        app.click("讲义");
        assertEquals("购买后才能观看", ShadowToast.getTextOfLatestToast());
        open(app, "去学习");
        open(app, "next_step");
        assertTrue(app.on(LearningContent2Activity.class));
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.clock_view).getVisibility());
        app.find("加入学习计划");
    }

    /** After the ability test the tab's test card shows the level of the latest report. */
    @Test
    public void theTestedLevelIsShownOnTheTab() {
        AppDriver app = launchSignedIn("alice@example.com", "alice123");
        AbilityTestApi.sendTestReport(2, "[]").toBlocking().first();
        openPathTab(app);
        app.find("去定制学习计划");
        assertEquals("当前测试等级LV.2", app.text("desc"));
    }

    /** A kept report whose sentence has no score result (no word scores) still opens under 测评报告, with its row. */
    @Test
    public void aReportSentenceWithoutAScoreResultStillShows() {
        AppDriver app = launchSignedIn("alice@example.com", "alice123");
        AbilityTestApi.sendTestReport(1, "[{\"sentence\":\"{}\",\"score\":0}]").toBlocking().first();
        open(app, "我的");
        open(app, "测评报告");
        assertTrue(app.on(LearningLevelCompleteActivity.class));
        assertEquals(1, ((ViewGroup) app.find("result_wrapper")).getChildCount());
    }

    /** A unit's plan button opens the plan's page once: going back from it leads to the unit. */
    @Test
    public void theUnitsPlanButtonOpensThePlanPageOnce() {
        AppDriver app = launchSignedIn("alice@example.com", "alice123");
        openPathTab(app);
        open(app, "Order food and drinks");
        open(app, "加入示例英语学习路线");
        java.util.Set<android.app.Activity> pages = new java.util.HashSet<>();
        for (int i = 0; i < 8 && app.top() instanceof WebViewActivity; i++) {
            pages.add(app.top());
            app.back();
            app.waitFor(500);
        }
        assertEquals(1, pages.size());
        assertTrue(app.on(LearningUnitDetailActivity.class));
    }

    /** Fiona's plan (the seed: paid today) has no level yet: the tab sends her to the test, which offers to choose one. */
    @Test
    public void aPlanWithoutALevelOffersTheLevelsToChooseFrom() {
        AppDriver app = launchSignedIn("fiona@example.com", "fiona123");
        openPathTab(app);
        assertTrue(app.on(AbilityTestActivity.class));
        open(app, "直接选择级别");
        assertTrue(app.on(LearningSelectLevelActivity.class));
        app.find("Level 2 进阶");
    }

    /** Bob's plan (the seed: paid in 2023, 90 days) has run out: a unit offers to renew it rather than hiding the plan button. */
    @Test
    public void aUnitOffersToRenewAPlanThatRanOut() {
        AppDriver app = launchSignedIn("13800000002", "bob12345");
        openPathTab(app);
        open(app, "Order food and drinks");
        assertTrue(app.on(LearningUnitDetailActivity.class));
        app.find("去续费");
    }
}
