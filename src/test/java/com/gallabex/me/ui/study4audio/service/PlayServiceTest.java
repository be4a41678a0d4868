package com.gallabex.me.ui.study4audio.service;

import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.hometab.SubjectDetailActivity;
import com.gallabex.me.ui.study4audio.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

    @Test
    public void screenOffWhilePlayingShowsTheLockScreenPlayer() {
        // the device can play any audio it is given, one minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(500);
        // a subject's page, as a home card or a push opens it
        app.start(new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra(SubjectDetailActivity.KEY_ID, 721L).putExtra(SubjectDetailActivity.KEY_COURSE_ID, 721L));
        app.waitFor(1500);
        app.click("play_btn");
        app.waitFor(500);
        assertTrue(PlayTools.getPlayService().isPlaying());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.waitFor(300);
        assertTrue(app.on(LockScreenActivity.class));
        app.find("Ordering Coffee");
        // the next lesson shows as playing while it loads, so a tap on the button pauses rather than plays
        app.click("下一课");
        app.waitFor(1000);
        assertEquals("Starting a Meeting", app.text("lock_audio_name"));
        assertTrue(PlayTools.getPlayService().isPlaying());
        assertTrue(app.find("lock_play").isSelected());
    }
}
