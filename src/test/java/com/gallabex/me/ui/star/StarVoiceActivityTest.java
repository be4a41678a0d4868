/*
 * Drives the star-voice screen end to end: a test microphone is set up, Alice signs in, the screen
 * opens, and the record button is held for 1.6 s with hand-built touch events. The saved take is
 * then read back from the audio library's root path and checked for length and for one sample
 * against the test tone. Last, the test waits for a similarity line and for a star name from a
 * fixed list.
 */
package com.gallabex.me.ui.star;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.media.TestDevice;
import com.gallabex.me.ui.microblog.DubbingShowActivityTest;
import com.lsjwzh.media.audiofactory.AudioUtils;
import com.lsjwzh.media.audiofactory.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StarVoiceActivityTest {

    @Test
    public void aReadLineIsRecordedAndSentAndItsMatchingStarIsShown() throws Exception {
        // Set before launch, so the take recorded below comes from this microphone;
        // TestDevice.tone gets the same argument when a sample is checked.
        TestDevice.microphone(8000);
        // frames come with the clock, as a phone's do: the result's background animations repeat without end
        ShadowChoreographer.setPaused(true);
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        DubbingShowActivityTest.signIn(app, "alice@example.com", "alice123");
        app.start(new Intent(app.top(), StarVoiceActivity.class));
        app.waitFor(1500);
        app.click("record_ok");

        View record = app.top().findViewById(R.id.btn_control);
        long down = SystemClock.uptimeMillis();
        // Both events share the down time, so the button sees one press; the real sleep keeps it
        // held for 1.6 s, as the UP event's time says.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1600);
        record.dispatchTouchEvent(MotionEvent.obtain(down, down + 1600, MotionEvent.ACTION_UP, 5, 5, 0));
        app.waitFor(15000);

        File take = new File(Config.getRootPath(), "0000000_voice.wav");
        short[] s = AudioUtils.sampleToShortArray(take, 44, false);
        // More than 16000 samples shows the file holds the held press, not an empty take.
        assertTrue(s.length > 16000);
        assertEquals(TestDevice.tone(8000, 10), s[10]);
        // the server's stand-in matches a seeded star
        assertTrue(app.until(() -> app.text("percent_text1").startsWith("相似度 ")));
        // Any seeded star may match, so the name is checked against the whole list.
        assertTrue(java.util.Arrays.asList("Terminator", "Rachel", "Forrest", "William", "Mrs. Gump", "Michael", "Joey", "Pam")
                .contains(app.text("star_photo1_name")));
    }
}
