package com.gallabex.me.ui.course;

import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.Phone;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {Phone.Surfaces.class, Phone.Player.class})
public class SectionDetailPlayTest {

    /** A lesson's page: its play button starts the clip once the window has given the video its surface; the first line's subtitle follows it. */
    @Test
    public void theClipPlaysWithItsSubtitles() throws Exception {
        AppDriver app = Learner.open();
        Phone.install(app);
        app.tap("Ordering Coffee");
        assertTrue(app.on(SectionDetailActivity.class));
        app.click("item_video_play_btn");
        assertTrue(app.until(() -> "Hi, can I get a latte, please?".equals(app.text("video_subtitle_en"))));
        assertEquals(View.GONE, app.top().findViewById(com.gallabex.me.R.id.mfs_video_mask).getVisibility());
    }
}
