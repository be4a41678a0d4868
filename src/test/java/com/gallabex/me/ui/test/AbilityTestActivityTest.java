/*
 * Runs the ability test for a visitor with no scoring engine in place, so every take goes
 * unscored. It reuses AbilityTestReportTest's start and untilItEnds to begin and wait out the
 * test. At the end it checks the test log, lands on the report, and compares the report's rows
 * with the server's list of level 1 sentences.
 */
package com.gallabex.me.ui.test;

import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.server.api3.AbilityTestApi;
import com.gallabex.me.ui.Learningpath.LearningLevelCompleteActivity;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Only the RealSleep shadow is set here, not the Scores40 scoring shadow the report tests use,
 * which is why no take gets a score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.RealSleep.class)
public class AbilityTestActivityTest {

    /**
     * A visitor's 我的 → 测评报告 → 重新测试 → 开始测试 with no scoring engine: the warm-up is heard and answered, each
     * take gets no score (0, under level 1's pass score), and the test ends at its report, every sentence at 0分.
     */
    @Test
    public void withoutAScoreAVisitorsTestRunsToItsReport() {
        // There is no Learner.signUp, so the app runs as a visitor.
        Learner.playableMedia();
        Microphone.install();
        AppDriver app = Learner.open();
        app.click("我的");
        app.waitFor(1500);
        app.click("测评报告");
        app.waitFor(1500);
        app.click("重新测试");
        app.waitFor(1500);
        // start taps the start button only once every level's sentences have loaded.
        AbilityTestReportTest.start(app);
        app.waitFor(1000);
        assertEquals("热身题目", ((TextView) app.find("text_subtitle_1")).getText().toString());
        AbilityTestReportTest.untilItEnds(app);
        // The log must hold both the microphone check's message and the unscored takes' "no score"
        // entry.
        assertTrue(AppConfig.getTestLog().contains("录音功能状态良好"));
        assertTrue(AppConfig.getTestLog().contains("no score"));
        assertTrue(app.on(LearningLevelCompleteActivity.class));
        ViewGroup results = (ViewGroup) app.find("result_wrapper");
        // One report row is expected for each level 1 sentence the server lists.
        assertEquals(AbilityTestApi.getTestListByLevelID(1).toBlocking().first().list.size(), results.getChildCount());
        // Every row is checked, not just one.
        for (int i = 0; i < results.getChildCount(); i++) {
            assertEquals("0分", ((TextView) results.getChildAt(i).findViewById(R.id.text_score)).getText().toString());
        }
    }
}
