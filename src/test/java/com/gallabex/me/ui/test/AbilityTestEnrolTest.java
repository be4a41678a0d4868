package com.gallabex.me.ui.test;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.Learningpath.LearningLevelCompleteActivity;
import com.gallabex.me.ui.Learningpath.LearningPathTest;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Own JVM: the scoring engine counts the takes it scored in a static, so a second test in a JVM would count the first's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Microphone.RealSleep.class, AbilityTestReportTest.Scores40.class})
public class AbilityTestEnrolTest {

    /**
     * A plan bought without a level: the learning path tab sends the learner to the test; at its end 报到入学 →
     * 确定 enrols at the tested level, and the tab then shows the plan.
     */
    @Test
    public void aPlanLearnerEnrolsAtTheTestedLevel() {
        Learner.signUp();
        // paid only through the test's own call
        String order = LearningPathApi.planPayMobi("604", "13800000009", "alipay", "0", "", "").toBlocking().first().out_trade_no;
        AppDriver.server().markOrderPaid(Long.parseLong(order.substring(2)));
        Learner.playableMedia();
        Microphone.install();
        AppDriver app = Learner.open();
        LearningPathTest.openPathTab(app);
        assertTrue(app.on(AbilityTestActivity.class));
        AbilityTestReportTest.start(app);
        AbilityTestReportTest.untilItEnds(app);
        assertTrue(app.on(LearningLevelCompleteActivity.class));
        app.click("报到入学");
        app.click("确定");
        app.waitFor(1500);
        app.find("你已获得 学习计划班级");
        app.click("close");
        app.back();
        app.waitFor(1000);
        LearningPathTest.openPathTab(app);
        assertTrue("the tab shows the plan, not the test again", app.on(HomeActivity.class));
        LearningPathTest.open(app, "我的计划");
        assertEquals("Level 1 入门 Basic daily expressions", app.text("level_name"));
    }
}
