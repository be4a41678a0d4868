/*
 * Opens lesson 204's page directly for a fresh learner and checks which part cards can be tapped.
 * It does so first with nothing bought, then with course 102's order marked paid and one part
 * studied. The card helper climbs from a part's title to its LessonLockCard, and the checks read
 * that card's view.
 */
package com.gallabex.me.ui.study4course.activity;

import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.CourseApi_9_0;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.card.course.LessonLockCard;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LessonDetailActivityTest {

    @Test
    public void anUnboughtLessonOpensOnlyItsFirstReadingPart() {
        Learner.signUp();
        AppDriver app = Learner.open();
        LessonDetailActivity.startActivityNoFinish(app.top(), 204);
        app.pump();
        app.waitFor(2000);
        // While the lesson is not bought, only the first reading part is enabled and the buy bar
        // shows.
        assertTrue(card(app, "Part 1").view.isEnabled());
        assertFalse(card(app, "Part 2").view.isEnabled());
        assertFalse(card(app, "Phrases").view.isEnabled());
        assertEquals(View.VISIBLE, app.find("buy_lesson_wrapper").getVisibility());
        // a VIP lesson is bought through membership
        assertEquals(View.VISIBLE, app.find("buy_vip_bt").getVisibility());
    }

    @Test
    public void aPartOfABoughtLessonOpensWhenThePartBeforeItIsStudied() {
        Learner.signUp();
        String order = CourseApi_9_0.getOrder(102, 102).toBlocking().first().out_trade_no;
        AppDriver.server().markOrderPaid(Long.parseLong(order.replaceAll("\\D", "")));
        // With the course paid and progress 2401 recorded, Part 2 unlocks but Phrases stays shut.
        StudyApi.recordProgress(2401).toBlocking().first();
        AppDriver app = Learner.open();
        LessonDetailActivity.startActivityNoFinish(app.top(), 204);
        app.pump();
        app.waitFor(2000);
        assertTrue(card(app, "Part 2").view.isEnabled());
        assertFalse(card(app, "Phrases").view.isEnabled());
        assertEquals(View.VISIBLE, app.find("share_study_wrapper").getVisibility());
    }

    /**
     * The cast throws if the title sits in no LessonLockCard.
     */
    static LessonLockCard card(AppDriver app, String title) {
        View v = app.find(title);
        while (!(v instanceof LessonLockCard)) {
            v = (View) v.getParent();
        }
        return (LessonLockCard) v;
    }
}
