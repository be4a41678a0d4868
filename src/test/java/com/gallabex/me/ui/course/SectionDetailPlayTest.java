package com.gallabex.me.ui.course;

import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.Phone;
import com.gallabex.me.ui.DailyActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivityTest;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lesson kept offline comes last: the phone's storage is kept between tests. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

    /** The dubbing screen's download icon, hidden while the clip plays, shows again when it stops and keeps the section for offline use: 我的 → 离线缓存 lists it. */
    @Test
    public void theDubbingScreensDownloadIconKeepsTheSectionOffline() throws Exception {
        Learner.signUp();
        AppDriver app = Learner.open();
        Phone phone = Phone.install(app);
        app.tap("Ordering Coffee");
        app.tap("开始配音");
        app.tap("全部角色");
        app.tap("去开启");
        phone.answer(true);
        assertTrue(app.on(LearningActivity.class));
        // the clip plays its first line and stops there: the icon hides while it plays, then shows again
        assertTrue(app.until(() -> app.text("video_controller_time_current").matches("00:0[1-9]") && app.shows("download_section_wrapper")));
        app.tap("download_section_wrapper");
        while (!(app.top() instanceof HomeActivity)) {
            app.back();
        }
        app.tap("我的");
        // the day's check-in comes with the first tab change
        app.until(() -> app.top() instanceof DailyActivity || app.shows("离线缓存"));
        if (app.top() instanceof DailyActivity) app.tap("sign_in_sure");
        app.tap("离线缓存");
        DubbingShowActivityTest.await(app, "Ordering Coffee", 15000);
    }
}
