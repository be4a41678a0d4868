package com.gallabex.me.ui.study4audio;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Test
    public void aCoursesAudioLessonsPlayOneAfterAnother() {
        Learner.signUp();
        // each lesson's audio lasts a minute, so none ends while the test looks at it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.waitFor(1000);
        app.click("Everyday English Conversations");
        app.waitFor(2000);
        LessonListActivity_9_3 list = (LessonListActivity_9_3) app.top();
        app.click("audio_wrapper");
        app.waitFor(1000);
        View audios = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioFragment) {
                audios = f.getView();
            }
        }
        click(find(audios, "Ordering Coffee"));
        app.waitFor(2000);
        assertTrue(app.top() instanceof PlayActivity);
        assertEquals("Ordering Coffee", PlayTools.getPlayService().getPlayingMusic().name);
        assertTrue(PlayTools.getPlayService().isPlaying());

        app.click("action_next_audio");
        app.waitFor(1000);
        assertEquals("Asking for Directions", PlayTools.getPlayService().getPlayingMusic().name);
        assertEquals("Asking for Directions", ((TextView) app.find("title")).getText().toString());
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static void click(View v) {
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
