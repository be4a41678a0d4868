/*
 * A Robolectric test on a fixed 360×640 dp screen that follows one section from download to
 * deletion. It starts the course's section list, taps download, and polls until the video file is
 * on disk and the button reads 已下载. It then opens the download centre from the options menu and
 * deletes the section there. Last, it reopens the section list to see the button back at 下载, so
 * the deletion shows outside the download centre too.
 */
package com.gallabex.me.ui.personal;

import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.course.SectionListActivity;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DownloadCenterActivityTest {

    /**
     * A section downloaded from its course's section list is kept in the section's folder, the
     * download centre lists it under its course, and deleting it there takes it and its files away.
     */
    @Test
    public void aSectionIsDownloadedListedAndDeleted() {
        Learner.signIn("alice@example.com", "alice123");
        AppDriver app = Learner.open();
        app.start(new Intent(app.top(), SectionListActivity.class).putExtra("course_id", 101));
        app.find("Ordering Coffee");
        app.click("btn_section_download");
        // The section is expected under the media dir as course id then section id, 101/201. The
        // plain concatenation relies on getMediaDir ending with a separator.
        File section = new File(AppConfig.getMediaDir() + "101/201");
        assertTrue(app.until(() -> new File(section, "s201.mp4").exists() && "已下载".equals(app.text("btn_section_download"))));

        // Options menu item 1 of the section list is the one that opens the download centre, as
        // the next assertion checks.
        shadowOf(app.top()).clickMenuItem(1);
        assertTrue(app.on(DownloadCenterActivity.class));
        assertEquals("Everyday English Conversations", app.text("course_name"));
        assertEquals("Ordering Coffee", app.text("title"));
        assertTrue(app.shows("downloaded_panel"));

        app.find("list_item_root").performLongClick();
        app.click("删除该Section");
        assertTrue(app.until(() -> !app.shows("Ordering Coffee")));
        assertFalse(new File(section, "s201.mp4").exists());
        app.back();
        app.back();
        app.start(new Intent(app.top(), SectionListActivity.class).putExtra("course_id", 101));
        app.find("Ordering Coffee");
        assertEquals("下载", app.text("btn_section_download"));
    }
}
