package com.gallabex.me.ui.learningcontent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.ui.Learningpath.LearningPathTest;
import com.gallabex.me.ui.microblog.DubbingShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.gallabex.me.ui.learningcontent.LearningContentTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The result page of a studied day, for a learner with a plan (paid by the test's own call). Apart from
 * LearningContentTest, whose free day is shown to Alice without a plan.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningResultTest {

    /** Alice with a paid plan, her four steps of the day done on this phone and the day's result sent as the app sends it. */
    static AppDriver studiedDay(long day) {
        AppDriver app = LearningPathTest.launchSignedIn("alice@example.com", "alice123");
        String order = LearningPathApi.planPayMobi("604", "13800000001", "alipay", "0", "", "").toBlocking().first().out_trade_no;
        AppDriver.server().markOrderPaid(Long.parseLong(order.substring(2)));
        for (int s = 1; s <= 4; s++) {
            AppConfig.saveStudyDuration("" + day, s, 30);
        }
        LearningPathApi.result(120, "" + day, 1).toBlocking().first();
        // with a plan the tab shows the plan; the home page's link lists the levels
        step(app, "学习路线");
        step(app, "Order food and drinks");
        return app;
    }

    /** 分享学习结果 on the result page opens the day's share card. */
    @Test
    public void theResultOfAStudiedDayIsShared() {
        AppDriver app = studiedDay(32);
        step(app, "Day 2 Directions Asking for Directions");
        step(app, "分享学习结果");
        assertTrue(app.on(LearningCompleteActivity.class));
        step(app, "share_action");
        app.find("pengyouquan");
    }

    /** Once the dub of the day is posted (the app then reports the day done), 查看配音 opens my dub of its lesson. */
    @Test
    public void theResultOfADayOpensMyDub() {
        AppDriver app = studiedDay(31);
        LearningPathApi_10_0_3.sendDay("31").toBlocking().first();
        step(app, "Day 1 Coffee Ordering Coffee");
        step(app, "查看学习结果");
        assertTrue(app.on(LearningCompleteActivity.class));
        step(app, "查看配音");
        assertTrue("查看配音 opens the dub", app.on(DubbingShowActivity.class));
        assertEquals(403, app.top().getIntent().getLongExtra(DubbingShowActivity.MICRO_BLOG_MSG_ID, 0));
    }
}
