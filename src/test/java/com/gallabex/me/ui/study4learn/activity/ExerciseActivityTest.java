/*
 * Runs the word test of "Ordering Coffee" as a fresh learner who has already studied the three
 * parts before it. The test types answers into the screen and reads each part's state from lesson
 * 201's part list on the server. The word test's state on the server changes only once
 * btn_next_step is tapped. After that tap the exercise screen finishes, and its result is handed
 * back to open the completion screen.
 */
package com.gallabex.me.ui.study4learn.activity;

import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.study4course.activity.StudyCompleteActivity;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ExerciseActivityTest {

    @Test
    public void theWordTestTakesOnlyRightAnswersAndItsEndIsSentToTheServer() {
        Learner.signUp();
        // the parts before the word test were studied earlier
        for (long part : new long[]{2101, 2102, 2103}) {
            StudyApi.recordProgress(part).toBlocking().first();
        }
        AppDriver app = Learner.open();
        Learner.openLesson(app, "Word test");
        app.click("Word test");
        app.waitFor(2000);
        ExerciseActivity exercise = (ExerciseActivity) app.top();

        app.type("dialog_cards #1", "coffee");
        // A wrong answer leaves the next-word button off; the right one turns it on.
        assertFalse(app.find("btn_next_word").isEnabled());
        app.type("dialog_cards #1", "Latte");
        assertTrue(app.find("btn_next_word").isEnabled());
        app.click("btn_next_word");
        app.waitFor(500);
        assertEquals(View.VISIBLE, app.find("btn_next_step").getVisibility());
        app.type("dialog_cards #1", "oat");
        // Before the last tap the server still has the word test at state 1, and it moves to 2
        // only after the tap.
        assertEquals(2, state(2103));
        assertEquals(1, state(2104));
        app.click("btn_next_step");
        app.waitFor(1500);
        assertTrue(exercise.isFinishing() || exercise.isDestroyed());
        assertEquals("the word test is done on the server", 2, state(2104));

        Learner.returnResult(app, exercise);
        assertTrue(app.on(StudyCompleteActivity.class));
    }

    /**
     * Scans lesson 201's parts for the id; an id not in the list fails the test with an
     * AssertionError.
     */
    static int state(long collection) {
        for (StudyCollection c : StudyApi.getLessionDetail(201).toBlocking().first().collections.list) {
            if (c.id == collection) {
                return c.state;
            }
        }
        throw new AssertionError("no part " + collection);
    }
}
