/*
 * Robolectric tests that drive the app's media code end to end. A generated three-second WAV clip
 * is played through the pool's player and the course player, and the fake microphone is recorded
 * through three recorders, then played back. The fields carry results from listener callbacks back
 * to the test body. The static helpers move time forward: run advances only the main looper's
 * clock, while pass and until also sleep in real time so the player and recorder threads can work
 * between steps.
 */
package com.gallabex.me.media;

import android.app.Activity;
import android.os.Looper;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.privacysdk.PrivacyInitManager;
import com.gallabex.me.widget.MSRecorderPanel;
import com.lsjwzh.media.audiofactory.AudioUtils;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.lsjwzh.media.audiofactory.WavUtil;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaEngineTest {
    /**
     * Set from callbacks and polled by until; JUnit makes a new instance for each test, so they
     * start false or null.
     */
    boolean completed;
    String recorded;
    File panelTake;

    /** A lesson clip: the pool's player plays, pauses, seeks and completes; the course player plays a line's span and stops at its end. */
    @Test
    public void aClipPlaysPausesSeeksAndALineSpanStopsAtItsEnd() throws Exception {
        TestDevice.mediaFramework();
        String clip = AppConfig.getMediaDir() + "clip.wav";
        // 48000 samples at 16000 Hz mono make 3 s, which matches the header written below and the
        // 3000 ms duration asserted after preparing.
        short[] s = new short[16000 * 3];
        for (int i = 0; i < s.length; i++) {
            s[i] = TestDevice.tone(3000, i);
        }
        try (FileOutputStream out = new FileOutputStream(clip)) {
            WavUtil.appendWaveFileHeader(out, 16000, 1);
            // Two bytes per 16-bit sample, so 48000 samples become 96000 bytes.
            byte[] b = new byte[s.length * 2];
            AudioUtils.shortsToBytes(s, b);
            out.write(b);
        }
        WavUtil.ensureHeaderValid(new File(clip));

        final MediaPlayerCompat p = prepared(clip);
        assertEquals(3000, p.getDuration());
        p.addListener(new MPCEvtListenerBase() {
            @Override
            public void onPlayComplete() {
                completed = true;
            }
        });
        p.start();
        run(1000);
        assertTrue(p.isPlaying());
        p.pause();
        long paused = p.getCurrentPosition();
        // After 1000 ms of clock, the position may be off by up to 100 ms either way.
        assertTrue(paused >= 900 && paused <= 1100);
        run(500);
        // A paused player's position must not move while 500 ms pass.
        assertEquals(paused, p.getCurrentPosition());
        p.seekTo(2500);
        run(0);
        assertEquals(2500, p.getCurrentPosition());
        p.start();
        // Starting from 2500 ms, 700 ms reaches past the 3000 ms end, so the completion listener
        // must have fired.
        run(700);
        assertTrue(completed);
        assertFalse(p.isPlaying());

        // the line from 0.5 s to 1.5 s, as the course screens play their dialog lines
        final MEMediaPlayer line = new MEMediaPlayer();
        line.setDataSource(clip);
        line.prepareAsync();
        run(0);
        assertTrue(line.isPrepared());
        final boolean[] ended = new boolean[1];
        // The span starts only once the seek reports back; the one-element array lets the lambda
        // set the flag.
        line.seekTo(500, () -> line.start(500, 1500, null, () -> ended[0] = true));
        until(() -> ended[0], 3000);
        assertFalse(line.isPlaying());
        // Playback stops at 1500 ms, with up to 300 ms of lateness allowed.
        assertTrue(line.getCurrentPosition() >= 1500 && line.getCurrentPosition() < 1800);
        line.release();
    }

    /** The voice is recorded to the record folder as a line take (WAV) and through the recorder panel (voice message), by the comment recorder, then played back. */
    @Test
    public void theVoiceIsRecordedToTheRecordFolderAndPlayedBack() throws Exception {
        TestDevice.microphone(8000);
        TestDevice.mediaFramework();
        PrivacyInitManager.setPrivacyAgreed(true);
        PrivacyInitManager.runPostInit();
        run(0);
        // After post-init, the recorder library writes under the app's record folder.
        assertEquals(AppConfig.getRecordDir(), Config.getRootPath());

        WAVRecorder wav = new WAVRecorder();
        wav.setFilePath(AppConfig.getRecordDir() + "line_1.wav");
        wav.setOnStopListener(path -> recorded = path);
        wav.start();
        pass(1200);
        wav.stop();
        until(() -> recorded != null, 3000);
        // 44 skips the WAV header bytes; the checks below show the take has length and holds loud
        // sound, not silence.
        short[] take = AudioUtils.sampleToShortArray(new File(recorded), 44, false);
        assertTrue(take.length > 8000);
        assertTrue(max(take) > 7000);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MSRecorderPanel panel = new MSRecorderPanel(screen);
        screen.setContentView(panel.getViewRoot());
        panel.setEventListener(new PanelListener() {
            @Override
            public void OnRecordStop(File recordFile) {
                panelTake = recordFile;
            }
        });
        // A bare name, resolved against the record folder as the assertion below checks.
        panel.setRecordFilePath("MP3_voice");
        panel.getViewRoot().findViewById(R.id.start_record).performClick();
        pass(1500);
        panel.getViewRoot().findViewById(R.id.stop_record).performClick();
        until(() -> panelTake != null, 3000);
        assertEquals(new File(AppConfig.getRecordDir(), "MP3_voice"), panelTake);
        short[] voice = AudioUtils.sampleToShortArray(panelTake, 44, false);
        assertTrue(max(voice) > 7000);

        // the comment inputer's recorder: pressed, released after 1.5 s, its file announced on its bus
        MP3Recorder mp3 = new MP3Recorder();
        Created created = new Created();
        mp3.getEventBus().register(created);
        mp3.start();
        pass(1500);
        mp3.stop();
        until(() -> created.path != null, 3000);
        assertEquals(mp3.getFile().getPath(), created.path);
        assertTrue(max(AudioUtils.sampleToShortArray(mp3.getFile(), 44, false)) > 7000);

        // played back as the screens play a take: a prepared player from the pool
        MediaPlayerCompat p = prepared(panelTake.getPath());
        // Duration is derived from the sample count at 16000 samples a second, e.g. 24000 samples
        // give 1500 ms.
        assertEquals(voice.length * 1000L / 16000, p.getDuration());
        p.start();
        run(300);
        assertTrue(p.isPlaying());
        assertTrue(MediaPlayerPool.isFileLoaded(panelTake.getPath()));
    }

    /**
     * Registered on the recorder's bus; it keeps the created file's path for until to poll.
     */
    public static class Created {
        String path;

        public void onEventMainThread(MP3Recorder.FileCreatedEvent event) {
            path = event.filePath;
        }
    }

    /**
     * The array carries the player out of the subscriber; run(0) lets main-thread delivery happen,
     * and the result is null if nothing arrived by then.
     */
    static MediaPlayerCompat prepared(String path) {
        final MediaPlayerCompat[] p = new MediaPlayerCompat[1];
        MediaPlayerPool.getPreparedMedia(path).subscribe(player -> p[0] = player);
        run(0);
        return p[0];
    }

    /**
     * Peak absolute amplitude; abs works on the widened int, so -32768 gives 32768 without
     * overflow.
     */
    static int max(short[] s) {
        int m = 0;
        for (short v : s) {
            m = Math.max(m, Math.abs(v));
        }
        return m;
    }

    /** Lets ms of the device's clock pass on the main thread. */
    static void run(long ms) {
        // idleFor runs the tasks due as the clock moves on, and idle then runs whatever became
        // runnable at the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (device clock and real time, for the player's and recorder's threads) until done. */
    static void until(Callable<Boolean> done, long ms) throws Exception {
        // Polls every 50 ms; the final assertion fails the test if the time ran out first.
        for (long t = 0; t < ms && !done.call(); t += 50) {
            pass(50);
        }
        assertTrue(done.call());
    }

    static void pass(long ms) throws InterruptedException {
        // Steps of 50 ms, so ms that is not a multiple of 50 rounds up, e.g. 1230 gives 25 steps,
        // which is 1250 ms.
        for (long t = 0; t < ms; t += 50) {
            run(50);
            Thread.sleep(50);
        }
    }

    /**
     * Empty callbacks, so a test overrides only the one it needs.
     */
    static class PanelListener implements MSRecorderPanel.EventListener {
        @Override
        public void OnRecordStarted() {
        }

        @Override
        public void OnRecordStop(File recordFile) {
        }

        @Override
        public void OnRecordPause(File recordFile) {
        }

        @Override
        public void OnUpdateRecordPosition(long position) {
        }

        @Override
        public void OnRecordError(MEException.MEUserFriendlyException exception) {
        }

        @Override
        public void OnRecordBeforeStart() {
        }

        @Override
        public void OnRecordBeforeStop() {
        }
    }
}
