/*
 * Drives the study settings reached from 我的 and the sign-in on the 我的 tab, each test signing up a
 * fresh learner and opening the app through Learner. The first test taps the settings scale, reads
 * the target it shows, then checks both the 我的 tab's label and the goal the server keeps. The
 * second sets the scale's maximum and target directly. The third sets a goal, reports enough study
 * to meet it, and signs in through the coin row.
 */
package com.gallabex.me.ui.study4course;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.widget.HMProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudySetActivityTest {

    /** 我的 → 学习设置: the scale's second mark is a target kept on the server and shown on the 我的 tab (which raises a target under 5 minutes to 5). */
    @Test
    public void theSecondMarkOfTheScaleIsTheTargetTheMyTabShows() {
        Learner.signUp();
        AppDriver app = Learner.open();
        app.click("我的");
        app.waitFor(1500);
        app.click("action_study_targer");
        app.waitFor(1500);
        assertTrue(app.on(StudySetActivity.class));
        View scale = app.find("m_progress");
        long t = SystemClock.uptimeMillis();
        // Down and up go to the same point with one timestamp for both: one fifth along the scale
        // (x = 100 on a 500 px wide scale) and one pixel down.
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, scale.getWidth() / 5f, 1, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, scale.getWidth() / 5f, 1, 0));
        String minutes = ((TextView) app.find("target_num")).getText().toString();
        app.back();
        app.waitFor(1500);
        assertTrue(app.off(StudySetActivity.class));
        assertEquals("0/" + minutes, app.text("learn_data"));
        // The server keeps the goal in seconds, so a target shown as "5" must come back as 300.
        assertEquals(Integer.parseInt(minutes) * 60, StudyApi.getLearningGoal().toBlocking().first().learning_goals);
    }

    /** A scale whose maximum is no multiple of its marks still reads back the target it is set to. */
    @Test
    public void aScaleOfTenInSixMarksReadsBackTheTargetItIsSet() {
        Learner.signUp();
        AppDriver app = Learner.open();
        app.click("我的");
        app.waitFor(1500);
        app.click("action_study_targer");
        app.waitFor(1500);
        HMProgress scale = (HMProgress) app.find("m_progress");
        scale.setHm_max(10);
        scale.setTargetNum(10);
        assertEquals(10, scale.getTargetNum());
    }

    @Test
    public void aDayWhoseTargetIsStudiedIsSignedInOnce() {
        Learner.signUp();
        StudyApi.setLearningGoal("300").toBlocking().first();
        StudyApi.recordProgress(2101).toBlocking().first();
        // The 300 seconds sent here meet the goal of 300 seconds set above, and the 我的 tab's label
        // is checked against that.
        SystemApi.sendLearnTime(300, "").toBlocking().first();
        AppDriver app = Learner.open();
        app.click("我的");
        app.waitFor(1500);
        assertEquals("点击领魔币", ((TextView) app.find("learn_finish_state")).getText().toString());
        app.click("coin_wrapper");
        app.waitFor(1500);
        assertEquals(1, StudyApi.getLearningGoal().toBlocking().first().is_clock_off);
        app.back();
        app.waitFor(500);
        assertEquals("已领取", ((TextView) app.find("learn_finish_state")).getText().toString());
    }
}
