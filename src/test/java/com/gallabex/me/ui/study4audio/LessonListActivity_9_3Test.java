/*
 * Two checks on a course's lesson list, each run by a newly signed-up learner who taps 全部课程, then
 * the course, and waits until the list screen is on top and shows 评价. One rates the course and
 * asks StudyApi for course 101's comments, expecting the new one first; the other closes the share
 * panel with back and opens it again.
 */
package com.gallabex.me.ui.study4audio;

import com.gallabex.me.AppDriver;
import com.gallabex.me.dto.study.StudyComment;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LessonListActivity_9_3Test {

    /** The course's lesson list → 评价: a comment written and sent closes the panel with 评价成功 and is the course's newest. */
    @Test
    public void aCourseIsRatedFromItsLessonList() {
        Learner.signUp();
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.click("Everyday English Conversations");
        // Waiting on both the screen type and the button keeps the tap from landing on the course
        // list.
        app.until(() -> app.top() instanceof LessonListActivity_9_3 && app.shows("评价"));
        app.click("评价");
        app.type("content_edit", "Clear and useful");
        app.click("commit_btn");
        // The result of until is not checked here; the assertFalse below fails if the panel never
        // closed.
        app.until(() -> !app.shows("commit_btn"));
        assertFalse(app.shows("commit_btn"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Blocks for the API's first answer; index 0 must be the comment just sent.
        StudyComment newest = StudyApi.getCourseComments(101).toBlocking().first().list.get(0);
        assertEquals("Clear and useful", newest.content);
    }

    /** The share panel closed with the back key opens again on the next tap of share. */
    @Test
    public void theSharePanelOpensAgainAfterTheBackKey() {
        Learner.signUp();
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.click("Everyday English Conversations");
        app.until(() -> app.top() instanceof LessonListActivity_9_3 && app.shows("评价"));
        app.click("menu");
        app.until(() -> app.shows("朋友圈"));
        app.back();
        // Waiting for the panel to hide makes the second menu tap start from a closed panel.
        app.until(() -> !app.shows("朋友圈"));
        app.click("menu");
        assertTrue(app.until(() -> app.shows("朋友圈")));
    }
}
