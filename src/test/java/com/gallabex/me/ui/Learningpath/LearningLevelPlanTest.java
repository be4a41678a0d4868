package com.gallabex.me.ui.Learningpath;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.LearningPathApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearningLevelPlanTest {

    /** With a paid plan and a level, "我的计划" lists the level's units with their dates under the level's description. */
    @Test
    public void myPlanListsTheUnitsOfTheLevel() {
        AppDriver app = LearningPathTest.launchSignedIn("alice@example.com", "alice123");
        String order = LearningPathApi.planPayMobi("604", "13800000001", "alipay", "0", "", "").toBlocking().first().out_trade_no;
        AppDriver.server().markOrderPaid(Long.parseLong(order.substring(2)));
        LearningPathApi.updateLevel("1").toBlocking().first();
        LearningPathTest.openPathTab(app);
        LearningPathTest.open(app, "我的计划");
        assertTrue(app.on(LearningLevelPlanActivity.class));
        app.find("Unit 1 At the Cafe");
        assertEquals("Level 1 入门 Basic daily expressions", app.text("level_name"));
    }
}
