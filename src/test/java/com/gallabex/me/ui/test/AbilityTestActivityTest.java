package com.gallabex.me.ui.test;

import android.view.View;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.RealSleep.class)
public class AbilityTestActivityTest {

    @Test
    public void theWarmUpIsHeardAndAnsweredButWithoutAScoreTheTestWaits() {
        Learner.signUp();
        Learner.playableMedia();
        Microphone.install();
        AppDriver app = Learner.open();
        AbilityTestActivity.startActivity(app.top());
        app.pump();
        app.waitFor(1500);
        AbilityTestReportTest.start(app);
        app.waitFor(1000);
        assertEquals("热身题目", ((TextView) app.find("text_subtitle_1")).getText().toString());
        // countdown, the sentence, then the answer is recorded
        app.waitFor(12000);
        assertTrue(AppConfig.getTestLog().contains("录音功能状态良好"));
        assertTrue(AppConfig.getTestLog().contains("no score"));
        // no score came back, so the test stays on its warm-up
        assertEquals("热身题目", ((TextView) app.find("text_subtitle_1")).getText().toString());
        assertEquals(View.VISIBLE, app.find("record_wrapper").getVisibility());
    }
}
