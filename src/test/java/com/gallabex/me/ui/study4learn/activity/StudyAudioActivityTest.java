/*
 * Reads a lesson part line by line while recording, using Learner's 3-second media and the
 * Microphone's silence. RealSleep makes the recorder's waits take real time off the main thread.
 * The test opens Part 1 of "Ordering Coffee" and records a take of each line by holding the record
 * button for 1.2 s. It plays the first take back and checks how the next-line and next-step
 * buttons follow the takes.
 */
package com.gallabex.me.ui.study4learn.activity;

import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.card.course.LessonLockCard;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = Microphone.RealSleep.class)
public class StudyAudioActivityTest {

    @Test
    public void aLessonPartIsReadLineByLineRecordedAndPlayedBack() {
        Learner.signUp();
        Learner.playableMedia();
        Microphone.install();
        AppDriver app = Learner.open();
        Learner.openLesson(app, "Part 1");
        assertTrue(app.on(LessonDetailActivity.class));
        assertTrue(card(app, "Part 1").view.isEnabled());

        app.click("Part 1");
        app.waitFor(2000);
        StudyAudioActivity study = (StudyAudioActivity) app.top();
        // The part has two lines: the counter starts at "1/2" and ends at "2/2".
        assertEquals("1/2", app.text("tv_num_page"));
        // The button is held for 1200 ms of real time, so the recorder writes its take at the
        // microphone's real rate.
        Microphone.hold(app, "btn_voice_record", 1200);
        assertTrue("the take is kept", new File(study.getCurDialogItem().getRecordFilePath()).length() > 44);
        assertTrue(app.find("btn_next_word").isEnabled());
        app.click("audio_button");
        assertTrue("the take plays back", study.isPlayRecord);

        app.click("btn_next_word");
        app.waitFor(1000);
        assertEquals("2/2", app.text("tv_num_page"));
        // The step on needs a take of the centred line. (Checked here and not on the first line:
        // when the lines come later than 500 ms after the page opens, binding them enables 下一句
        // and the page's delayed check has already run.)
        assertFalse(app.find("btn_next_word").isEnabled());
        assertFalse(app.find("btn_next_step").isEnabled());
        Microphone.hold(app, "btn_voice_record", 1200);
        // After the second take, the next-step button shows and can be tapped.
        assertEquals(View.VISIBLE, app.find("btn_next_step").getVisibility());
        assertTrue(app.find("btn_next_step").isEnabled());
    }

    /**
     * Climbs from the part's title to its LessonLockCard; the cast throws if there is none.
     */
    static LessonLockCard card(AppDriver app, String title) {
        View v = app.find(title);
        while (!(v instanceof LessonLockCard)) {
            v = (View) v.getParent();
        }
        return (LessonLockCard) v;
    }
}
