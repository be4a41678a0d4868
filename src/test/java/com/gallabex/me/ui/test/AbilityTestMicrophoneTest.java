/*
 * Walks the microphone request for the ability test: refused once, explained, asked again, then
 * allowed. Phone is installed over the app to hold the system's permission requests. Each answer
 * waits, through app.until, until a request is actually pending, so the steps must keep this
 * order.
 */
package com.gallabex.me.ui.test;

import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.Phone;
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
public class AbilityTestMicrophoneTest {

    /**
     * 开始测试 asks for the microphone: refused once on the system's dialog, the app says why it
     * needs it and, on 确定, asks again; allowed, the test begins with its warm-up.
     */
    @Test
    public void aRefusedMicrophoneIsAskedForAgainAndOnceAllowedTheTestBegins() throws Exception {
        Learner.signUp();
        AppDriver app = Learner.open();
        Phone phone = Phone.install(app);
        // The test screen is started directly from the top activity, and pump runs the pending
        // work so it exists before start looks for it.
        AbilityTestActivity.startActivity(app.top());
        app.pump();
        AbilityTestReportTest.start(app);
        app.click("去开启");
        // Answering before the request exists would leave nothing to refuse.
        assertTrue(app.until(() -> phone.asking() != null));
        phone.answer(false);
        assertEquals("录音权限申请", app.text("edit_action_title"));
        assertEquals(View.VISIBLE, ((AbilityTestActivity) app.top()).mDescWrapper.getVisibility());

        // 确定 on the explanation has to raise a second request, which is waited for again.
        app.click("确定");
        assertTrue(app.until(() -> phone.asking() != null));
        phone.answer(true);
        // Once the microphone is allowed, the explanation is hidden and the warm-up follows.
        assertEquals(View.GONE, ((AbilityTestActivity) app.top()).mDescWrapper.getVisibility());
        assertTrue(app.until(() -> "热身题目".equals(app.text("text_subtitle_1"))));
    }
}
