package com.gallabex.me.ui.learningcontent;

import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.gallabex.me.ui.learningcontent.LearningContentTest.answerPanel;
import static com.gallabex.me.ui.learningcontent.LearningContentTest.openFreeLesson;
import static com.gallabex.me.ui.learningcontent.LearningContentTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Apart from LearningContentTest so it runs in a JVM of its own: the lesson's section downloader
 * stays in the app's static pool, still busy (the served clip is shorter than its stated size), and
 * a second lesson in the same JVM would wait on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningAnswersTest {

    /** A wrong option keeps the explanation hidden; a wrong word shows the answer; neither scores. */
    @Test
    public void wrongAnswersShowNoScore() {
        AppDriver app = openFreeLesson();
        step(app, "next_step");
        int toasts = ShadowToast.shownToastCount();
        step(app, "好的。小杯、中杯还是大杯？");
        assertEquals(View.INVISIBLE, answerPanel(app, R.id.answer_wrapper));
        step(app, "next_word");
        step(app, "next_word");
        step(app, "next_word");
        step(app, "next_step");
        assertTrue(app.on(LearningContent3Activity.class));
        step(app, "medium");
        app.find("Hi, can I get a latte, medium");
        assertEquals(View.VISIBLE, answerPanel(app, R.id.content_wrapper));
        // a checked sentence takes no other word
        step(app, "please?");
        app.find("Hi, can I get a latte, medium");
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
