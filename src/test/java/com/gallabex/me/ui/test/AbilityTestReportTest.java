package com.gallabex.me.ui.test;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.dto.test.TestContent;
import com.gallabex.me.server.api3.AbilityTestApi;
import com.gallabex.me.ui.Learningpath.LearningLevelCompleteActivity;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.ui.study4learn.Microphone;
import com.tt.SkEgnManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Microphone.RealSleep.class, AbilityTestReportTest.Scores40.class})
public class AbilityTestReportTest {

    /**
     * 我的 → 测评报告 → 重新测试: every sentence scores under the first level's pass score, so the test
     * ends at that level and its report is kept: 测评报告 shows each sentence with its score.
     */
    @Test
    public void aTestEndingUnderALevelsPassScoreIsKeptAsTheReport() {
        Learner.signUp();
        Learner.playableMedia();
        Microphone.install();
        AppDriver app = Learner.open();
        app.click("我的");
        app.waitFor(1500);
        app.click("测评报告");
        app.waitFor(1500);
        app.click("重新测试");
        app.waitFor(1500);
        start(app);
        List<TestContent> sentences = AbilityTestApi.getTestListByLevelID(1).toBlocking().first().list;
        untilItEnds(app);
        assertTrue(app.on(LearningLevelCompleteActivity.class));
        assertEquals(sentences.size(), Scores40.scored);
        app.back();
        app.waitFor(1000);

        app.click("测评报告");
        app.waitFor(2000);
        ViewGroup results = (ViewGroup) app.find("result_wrapper");
        assertEquals(sentences.size(), results.getChildCount());
        assertEquals(sentences.get(1).content_en + " ",
                ((TextView) results.getChildAt(1).findViewById(R.id.text_sentence)).getText().toString());
        assertEquals("40分", ((TextView) results.getChildAt(1).findViewById(R.id.text_score)).getText().toString());
    }

    /** Taps 开始 once every level's sentences have come (until then the loading cover takes a phone's taps). */
    static void start(AppDriver app) {
        app.on(AbilityTestActivity.class);
        AbilityTestActivity test = (AbilityTestActivity) app.top();
        app.until(() -> !test.levels.isEmpty() && test.data.size() == test.levels.size());
        app.click("start_bt");
    }

    /** Waits while the test runs: each sentence is heard, then recorded and scored, until the test's screen is left. */
    static void untilItEnds(AppDriver app) {
        for (int i = 0; i < 400 && app.top() instanceof AbilityTestActivity; i++) {
            app.waitFor(500);
        }
    }

    /** The phone's scoring engine: each take of a sentence, once recorded, scores 40 (under level 1's pass score). */
    @Implements(SkEgnManager.class)
    public static class Scores40 {
        static int scored;
        String sentence;

        @Implementation
        protected void startRecord(String coreType, String refText, String attachment, Handler handler) {
            sentence = refText;
        }

        @Implementation
        protected void stopRecord() {
            scored++;
            EventBus.getDefault().post("{\"result\":{\"overall\":40,\"duration\":\"2.5\",\"words\":[{\"word\":\""
                    + sentence + "\",\"scores\":{\"overall\":40}}]}}");
        }
    }
}
