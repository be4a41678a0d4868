package com.gallabex.me.ui.study4audio;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.ui.study4audio.core.PlayModeEnum;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    @Test
    public void theModeButtonSwitchesRepeatAndTheListPlaysTheLessonTapped() {
        Learner.signUp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.waitFor(1000);
        app.click("Everyday English Conversations");
        app.waitFor(2000);
        LessonListActivity_9_3 list = (LessonListActivity_9_3) app.top();
        app.click("audio_wrapper");
        app.waitFor(1000);
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioFragment) {
                click(find(f.getView(), "Ordering Coffee"));
            }
        }
        app.waitFor(2000);
        PlayActivity play = (PlayActivity) app.top();
        app.click("action_mode_wrapper");
        assertEquals(PlayModeEnum.SINGLE, AppConfig.getPlayMode());
        assertEquals("单曲循环", ((TextView) app.find("action_mode_text")).getText().toString());

        app.click("action_list_wrapper");
        app.waitFor(500);
        View dialog = null;
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayListFragmentDialog) {
                dialog = f.getView();
            }
        }
        assertNotNull(find(dialog, "Ordering Coffee"));
        // the lesson tapped in the list is short, and plays again when it ends
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        click(find(dialog, "Asking for Directions"));
        app.waitFor(2000);
        assertEquals("Asking for Directions", PlayTools.getPlayService().getPlayingMusic().name);
        assertTrue(PlayTools.getPlayService().isPlaying());

        // back to the whole list: when the short one ends, the next lesson (a long one) comes
        app.back();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        app.click("action_mode_wrapper");
        assertEquals(PlayModeEnum.LOOP, AppConfig.getPlayMode());
        assertEquals("列表播放", ((TextView) app.find("action_mode_text")).getText().toString());
        app.waitFor(1500);
        assertEquals("Ordering Coffee", PlayTools.getPlayService().getPlayingMusic().name);
    }

    @Test
    public void theDownloadButtonKeepsTheLessonsAudioOnThePhone() {
        Learner.signUp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.waitFor(1000);
        app.click("Everyday English Conversations");
        app.waitFor(2000);
        LessonListActivity_9_3 list = (LessonListActivity_9_3) app.top();
        app.click("audio_wrapper");
        app.waitFor(1000);
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioFragment) {
                click(find(f.getView(), "Ordering Coffee"));
            }
        }
        app.waitFor(2000);
        LessonAudio audio = PlayTools.getPlayService().getPlayingMusic();
        assertEquals(0, DownUtils.getProgress(audio));
        app.click("down_state");
        app.waitFor(3000);
        assertEquals(100, DownUtils.getProgress(audio));
        assertTrue(new java.io.File(DownUtils.getAudioPath(audio)).isFile());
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
