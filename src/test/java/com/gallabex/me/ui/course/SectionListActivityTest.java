package com.gallabex.me.ui.course;

import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.personal.DownloadCenterActivity;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = Microphone.RealSleep.class)
public class SectionListActivityTest {

    /**
     * A course's section list (the server's sections of it, in order) opens a section on the
     * classic course page, whose row of dubbing shows opens the section's hot list.
     */
    @Test
    public void aCoursesSectionsOpenOnTheCoursePageAndItsHotList() {
        AppDriver app = ClassicCourseTest.phone();
        app.start(new Intent(app.top(), SectionListActivity.class).putExtra("course_id", 101));
        assertEquals("Everyday English Conversations", app.text("course_name"));
        app.find("Asking for Directions");
        app.click("Ordering Coffee");
        assertTrue(app.on(CourseActivity.class));
        CourseActivity course = ClassicCourseTest.openedCourse(app);
        assertEquals("Ordering Coffee", app.text("course_a_sectin_name"));
        app.click("relative_mfs_nav_indicator");
        assertTrue(app.on(SectionHotActivity.class));
        assertEquals("Alice", app.text("section_main_name"));
        assertEquals("1.", app.text("section_rank_num"));
    }

    /** 离线中心 in the list's header opens the download centre on that course. */
    @Test
    public void theOfflineCentreOpensOnTheCourse() {
        AppDriver app = ClassicCourseTest.phone();
        app.start(new Intent(app.top(), SectionListActivity.class).putExtra("course_id", 101));
        app.find("Asking for Directions");
        app.tap("to_download_center");
        assertTrue(app.on(DownloadCenterActivity.class));
        assertEquals(101, app.top().getIntent().getIntExtra(DownloadCenterActivity.KEY_EXPAND_COURSE_ID, 0));
    }

    /** Both sections downloaded from the list read 已下载 there and in the download centre (each file is the size the server gives). */
    @Test
    public void bothSectionsDownloadToTheEnd() {
        AppDriver app = ClassicCourseTest.phone();
        app.start(new Intent(app.top(), SectionListActivity.class).putExtra("course_id", 101));
        app.find("Asking for Directions");
        app.tap("下载");
        app.tap("下载");
        assertTrue(app.until(() -> !app.shows("下载") && !app.shows("下载中")));
        assertEquals("已下载", app.text("btn_section_download"));
        app.tap("to_download_center");
        assertTrue(app.on(DownloadCenterActivity.class));
        assertTrue(app.until(() -> app.shows("Ordering Coffee") && app.shows("Asking for Directions") && !app.shows("正在下载...")));
        assertTrue(app.shows("已下载"));
    }
}
