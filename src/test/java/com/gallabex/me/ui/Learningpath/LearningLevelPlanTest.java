package com.gallabex.me.ui.Learningpath;

import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearningLevelPlanTest {

    /** Dave (the seed: a plan paid today, at level 1) on the learning path tab. */
    static AppDriver planTab() {
        AppDriver app = LearningPathTest.launchSignedIn("dave@example.com", "dave1234");
        LearningPathTest.openPathTab(app);
        return app;
    }

    /** With a paid plan and a level, "我的计划" lists the level's units with their dates under the level's description. */
    @Test
    public void myPlanListsTheUnitsOfTheLevel() {
        AppDriver app = planTab();
        LearningPathTest.open(app, "我的计划");
        assertTrue(app.on(LearningLevelPlanActivity.class));
        app.find("Unit 1 At the Cafe");
        assertEquals("Level 1 入门 Basic daily expressions", app.text("level_name"));
    }

    /**
     * Today's day, once studied, stays on the tab with its result: at the study's end the app reports the day
     * and has the tab refresh its day card (as StudyAudioActivity does on 完成).
     */
    @Test
    public void theStudiedDayOfTodayOffersItsResult() {
        AppDriver app = planTab();
        app.find("Day 1 Coffee Ordering Coffee");
        LearningPathTest.open(app, "去学习");
        assertTrue(app.on(LearningContent1Activity.class));
        LearningPathApi.result(120, "31", 1).toBlocking().first();
        LearningPathFragment.refrsh(app.top());
        app.back();
        app.waitFor(1500);
        app.find("Day 1 Coffee Ordering Coffee");
        assertTrue("the day card offers the day's result", app.until(() -> app.shows("分享学习结果")));
        assertEquals("再学一次", app.text("study_again_bt"));
    }

    /** Before the class starts the plan tab offers the class teacher's WeChat, with the class's start date. */
    @Test
    public void beforeTheClassStartsTheTabOffersTheTeachersWechat() {
        AppDriver app = planTab();
        app.find("Day 1 Coffee Ordering Coffee");
        assertTrue("the WeChat button shows", app.until(() -> app.top().findViewById(R.id.add_wechat_bt).getVisibility() == View.VISIBLE));
        app.click("add_wechat_bt");
        assertTrue(app.on(LearningWechatDialogActivity.class));
        app.find("开班日期：" + java.time.LocalDate.now().plusDays(1));
    }
}
