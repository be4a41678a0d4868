/*
 * Starts the full-screen player directly with the extras a playing video's full-screen switch
 * passes, with the clip URL on the test server's base. It checks only that the player opens and
 * shows the given section name.
 */
package com.gallabex.me.ui.section;

import android.content.Intent;

import com.gallabex.me.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoFullScreenActivityTest {

    /** Opened as a playing video's full-screen switch opens it (the video's URL, section, subtitles, favourite state, referer), the full-screen player shows the section's name. */
    @Test
    public void theFullScreenPlayerOpensWithAVideo() {
        AppDriver app = new AppDriver();
        app.launch();
        // The intent is built from the top activity, so the launch is given time to show its first
        // screen.
        app.waitFor(1000);
        app.start(new Intent(app.top(), VideoFullScreenActivity.class)
                .putExtra(VideoFullScreenActivity.VIDEO_URL, AppDriver.server().base() + "media/mb403.mp4")
                .putExtra(VideoFullScreenActivity.SECTION_ID, 201L)
                .putExtra(VideoFullScreenActivity.SECTION_NAME, "Ordering Coffee")
                .putExtra(VideoFullScreenActivity.VIDEO_SUBTITLE, "[]")
                .putExtra(VideoFullScreenActivity.SECTION_IS_FAV, 0)
                .putExtra(VideoFullScreenActivity.REFERER, "dubshow"));
        assertTrue(app.on(VideoFullScreenActivity.class));
        assertEquals("Ordering Coffee", app.text("mfs_section_name"));
    }
}
