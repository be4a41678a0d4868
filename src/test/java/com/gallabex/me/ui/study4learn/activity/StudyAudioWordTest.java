package com.gallabex.me.ui.study4learn.activity;

import android.view.View;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.server.Api;
import com.gallabex.me.ui.course.SectionDetailActivityTest;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Looking a word up on a lesson part's line. Its own class: a second lesson part opened in the same JVM
 * leaves StudyAudioActivityTest's recording empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = Microphone.RealSleep.class)
public class StudyAudioWordTest {

    /** A word on a line not yet read is looked up by tapping it, and its popup files it in the word book. */
    @Test
    public void aWordOfALineIsLookedUpBeforeReadingItAndKept() throws Exception {
        Learner.signUp();
        Learner.playableMedia();
        Microphone.install();
        AppDriver app = Learner.open();
        Learner.openLesson(app, "Part 1");
        app.click("Part 1");
        app.waitFor(2000);
        SectionDetailActivityTest.tapWord((TextView) app.find("course_dialog_card_en"), "latte");
        app.waitFor(1500);
        View word = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("latte", ((TextView) word.findViewById(R.id.course_learn_dialog_card_word_title)).getText().toString());
        word.findViewById(R.id.course_learn_dialog_card_add_to_word_box).performClick();
        app.waitFor(1500);
        assertEquals("latte", Api.Course().getOvenWords(20, 0).get(0).word);
    }
}
