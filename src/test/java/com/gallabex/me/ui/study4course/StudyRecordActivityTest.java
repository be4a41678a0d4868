package com.gallabex.me.ui.study4course;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordActivityTest {

    /** A learner who studied and signed in today sees one day in a row and one in all on the study record. */
    @Test
    public void todaysSignInCountsAsADayInARow() {
        Learner.signUp();
        StudyApi.recordProgress(2101).toBlocking().first();
        assertEquals(200, StudyApi.sign().toBlocking().first().code);
        AppDriver app = Learner.open();
        app.click("我的");
        app.waitFor(1500);
        app.click("action_study_history");
        app.waitFor(1500);
        assertTrue(app.on(StudyRecordActivity.class));
        assertEquals("1", app.text("total_day_count"));
        assertEquals("1", app.text("day_count"));
    }

    /** Bob signed in once long ago (the seed); after studying and signing in today the sign-in page counts one day in a row, two in all. */
    @Test
    public void anOldSignInIsNotInTodaysRunOnTheSignInPage() {
        Learner.signIn("13800000002", "bob12345");
        StudyApi.setLearningGoal("300").toBlocking().first();
        StudyApi.recordProgress(2101).toBlocking().first();
        SystemApi.sendLearnTime(300, "").toBlocking().first();
        AppDriver app = openTheSignInPage();
        assertEquals("2", app.text("day_total"));
        assertEquals("1", app.text("day_count"));
    }

    /** A learner whose study today is a learning-path day's first step (as its end reports it) signs in from 我的 once the day's goal is met. */
    @Test
    public void aLearningPathStepCountsAsTodaysStudyForTheSignIn() {
        Learner.signUp();
        StudyApi.setLearningGoal("300").toBlocking().first();
        LearningPathApi.studyRecord("31", 300, 1).toBlocking().first();
        SystemApi.sendLearnTime(300, "").toBlocking().first();
        AppDriver app = openTheSignInPage();
        assertEquals("1", app.text("day_total"));
        assertEquals("1", app.text("day_count"));
    }

    /** Opens the app as the learner signed in and taps 我的's coin row, the sign-in page. */
    static AppDriver openTheSignInPage() {
        AppDriver app = Learner.open();
        app.click("我的");
        app.waitFor(1500);
        app.click("coin_wrapper");
        app.waitFor(1500);
        return app;
    }
}
