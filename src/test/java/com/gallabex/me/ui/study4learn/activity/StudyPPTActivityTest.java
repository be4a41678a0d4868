/*
 * Drives a lesson's lecture screen through a simulated app and then reads the server's record of
 * it. Each test signs up and makes media playable before opening the app. It reaches the lecture,
 * pages forward with mNext and finishes with mNextStep. The state helpers fetch a lesson's detail
 * and return the state of one of its parts, so assertions check what the server kept rather than
 * what the screen shows.
 */
package com.gallabex.me.ui.study4learn.activity;

import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivityTest;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every test runs on a 360 by 640 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StudyPPTActivityTest {

    @Test
    public void theLectureIsPagedThroughAndItsEndIsSentToTheServer() {
        Learner.signUp();
        Learner.playableMedia();
        AppDriver app = Learner.open();
        Learner.openLesson(app, "Phrases");
        app.click("Phrases");
        app.waitFor(2000);
        assertTrue(app.on(StudyPPTActivity.class));
        // The counter reads current page over total, so a two-page lecture opens at 1/2.
        assertEquals("1/2", ((TextView) app.find("mPageNum")).getText().toString());
        app.click("mNext");
        app.waitFor(1000);
        assertEquals("2/2", ((TextView) app.find("mPageNum")).getText().toString());
        // On the last page mNextStep ends the lecture; the wait gives the report time to reach the
        // server before state reads it.
        app.click("mNextStep");
        app.waitFor(1500);
        assertEquals("the lecture is done on the server", 2, state(2103));
    }

    /** After the lecture the lesson goes on to its homework, which counts as studied once it opens. */
    @Test
    public void theHomeworkAfterTheLectureOpensAndIsKeptAsStudied() {
        Learner.signUp();
        Learner.playableMedia();
        // Blocking on the first emission puts this progress on the server before the app loads, so
        // the lesson opens with it already recorded.
        StudyApi.recordProgress(2201).toBlocking().first();
        AppDriver app = Learner.open();
        // Each label is awaited before it is tapped, because it only shows once the screen opened
        // by the previous tap has loaded.
        for (String step : new String[]{"全部课程", "Everyday English Conversations", "Asking for Directions", "Phrases"}) {
            DubbingShowActivityTest.await(app, step, 20000);
            app.click(step);
        }
        app.waitFor(2000);
        // The lecture is kept so that Learner.returnResult can hand its result back after it
        // finishes.
        StudyPPTActivity lecture = (StudyPPTActivity) app.top();
        app.click("mNext");
        app.waitFor(1000);
        app.click("mNextStep");
        app.waitFor(1500);
        Learner.returnResult(app, lecture);
        assertTrue(app.on(MicroblogContentActivity.class));
        // The lesson's other part, 2202, is expected at state 2 as well.
        assertEquals(2, state(202, 2202));
        assertEquals("the homework is studied on the server", 2, state(202, 2203));
    }

    /**
     * Lesson 201 is fixed here, the lesson the first test's lecture belongs to.
     */
    static int state(long part) {
        return state(201, part);
    }

    /**
     * The lesson's collections are scanned in order and the first part with a matching id wins;
     * when none matches, the test fails naming the part instead of getting a default state.
     */
    static int state(long lesson, long part) {
        for (StudyCollection c : StudyApi.getLessionDetail(lesson).toBlocking().first().collections.list) {
            if (c.id == part) {
                return c.state;
            }
        }
        throw new AssertionError("no part " + part);
    }
}
