package com.gallabex.me.ui.Learningpath;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.ui.vip.VIPCenterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearningPayTest {

    static int lockOfPaidDay() {
        return LearningPathApi.dayInfo(33).toBlocking().first().is_lock;
    }

    /** An unpaid plan order unlocks nothing; once paid the days open and a level and its plan can be chosen. */
    @Test
    public void planUnlocksDaysOnlyWhenPaid() throws Exception {
        AppDriver app = LearningPathTest.launchSignedIn("carol@example.com", "carol123");
        DispatcherActivityUtils.startActivityForData(app.top(), "{\"action\":\"bought_plan\",\"data\":{}}");
        app.waitFor(1500);
        assertTrue(app.on(LearningPayListActivity_10_0_3.class));
        LearningPathTest.open(app, "学习计划 90天");
        assertTrue(app.on(LearningPayActivity_10_0_3.class));
        app.find("¥299.00");
        // the plan's sign-up needs a mobile number, which this account lacks
        app.type("phone_number_edit", "13800000003");
        app.click("支付宝支付");
        LearningPathTest.open(app, "pay_bt");
        long order = VIPCenterTest.orderId(app.top());
        VIPCenterTest.backFromPaymentApp(app);
        assertTrue(app.on(LearningPayActivity_10_0_3.class));
        assertEquals(1, lockOfPaidDay());

        AppDriver.server().markOrderPaid(order);
        VIPCenterTest.backFromPaymentApp(app);
        assertEquals(0, lockOfPaidDay());
        // bought without a level: the test screen asks for one
        assertTrue(app.on(AbilityTestActivity.class));
        LearningPathTest.open(app, "直接选择级别");
        app.find("Level 2 进阶");
        app.click("Level 2 进阶");
        LearningPathTest.open(app, "选好了，报到学习");
        app.find("你已获得 学习计划班级");
        app.click("close");
        app.back();
        app.back();
        LearningPathTest.openPathTab(app);
        LearningPathTest.open(app, "我的计划");
        assertTrue(app.on(LearningLevelPlanActivity.class));
    }

    /** A unit's plan button opens the plan page; its plan opens the plan's pay screen, which leaves the plan unpaid. */
    @Test
    public void thePlanPagesPlanOpensItsPayScreen() {
        AppDriver app = LearningPathTest.launchSignedIn("alice@example.com", "alice123");
        LearningPathTest.openPathTab(app);
        LearningPathTest.open(app, "Order food and drinks");
        LearningPathTest.open(app, "加入示例英语学习路线");
        app.tap("学习计划 90天");
        assertTrue(app.on(LearningPayActivity_10_0_3.class));
        app.find("¥299.00");
        assertEquals(1, lockOfPaidDay());
    }
}
