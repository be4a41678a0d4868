/*
 * Drives a signed-in learner through day 1 of the free unit: the lesson is opened from the
 * learning path tab, then its card, question and fill-in-blank screens are walked by clicking
 * labels or view ids. Along the way the test checks score toasts, answer panel visibility and the
 * result page. The helpers openFreeLesson, step and answerPanel are static so the sibling learning
 * tests can import them. Every click goes through step, whose 1.2 s wait lets the next screen or
 * server reply settle before the following check.
 */
package com.gallabex.me.ui.learningcontent;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.StudyResultInfo;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.Learningpath.LearningPathTest;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearningContentTest {

    /** Day 1 of the free unit: the lesson opens on its dialogue cards. */
    static AppDriver openFreeLesson() {
        AppDriver app = LearningPathTest.launchSignedIn("alice@example.com", "alice123");
        LearningPathTest.openPathTab(app);
        step(app, "Order food and drinks");
        step(app, "Day 1 Coffee Ordering Coffee");
        step(app, "去学习");
        assertTrue(app.on(LearningContent1Activity.class));
        return app;
    }

    static void step(AppDriver app, String what) {
        app.click(what);
        app.waitFor(1200);
    }

    /**
     * Returns null when no toast has shown or the latest toast has no custom view; otherwise it
     * reads the text of that view's R.id.message, for example "魔力值+2".
     */
    static String lastScoreToast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.message)).getText());
    }

    /**
     * Searches only the top activity and returns its visibility constant, such as View.VISIBLE or
     * View.INVISIBLE.
     */
    static int answerPanel(AppDriver app, int id) {
        return app.top().findViewById(id).getVisibility();
    }

    @Test
    public void dayRunsFromCardsThroughQuestionsAndBlanksToTheResult() {
        AppDriver app = openFreeLesson();
        app.find("你好，我要一杯拿铁。");
        step(app, "next_step");
        assertTrue(app.on(LearningContent2Activity.class));
        step(app, "你好，我要一杯拿铁。");
        assertEquals(View.VISIBLE, answerPanel(app, R.id.answer_wrapper));
        assertEquals("魔力值+2", lastScoreToast());
        // Three next_word clicks come before next_step, which the assertion below expects to lead
        // to LearningContent3Activity.
        step(app, "next_word");
        step(app, "next_word");
        step(app, "next_word");
        step(app, "next_step");
        assertTrue(app.on(LearningContent3Activity.class));
        app.find("Hi, can I get a latte, ________");
        step(app, "please?");
        app.find("Hi, can I get a latte, please?");
        assertEquals("魔力值+2", lastScoreToast());
        assertEquals(View.VISIBLE, answerPanel(app, R.id.content_wrapper));
        step(app, "next_word");
        step(app, "next_word");
        step(app, "next_word");
        step(app, "next_step");
        // the fourth step, reading aloud, is the lesson flow's own screen; its end opens the result
        assertTrue(app.on(StudyAudioActivity.class));
        // The result page is started directly for day 31 rather than by finishing the
        // reading-aloud screen.
        LearningCompleteActivity.start(app.top(), 31);
        app.waitFor(1500);
        assertTrue(app.on(LearningCompleteActivity.class));
        app.find("Hi, can I get a latte, please?");
        // the time of the three steps reached the server
        StudyResultInfo stat = LearningPathApi.statByDay("31").toBlocking().first();
        // The server reports the day's duration as a string, so it is parsed to a long and must be
        // at least 3.
        assertTrue(Long.parseLong(stat.today.duration) >= 3);
        // a free day outside a plan offers the plan instead of the share
        assertEquals(View.GONE, app.top().findViewById(R.id.share_action_wrapper).getVisibility());
        step(app, "加入学习计划");
        assertTrue(app.on(WebViewActivity.class));
    }
}
