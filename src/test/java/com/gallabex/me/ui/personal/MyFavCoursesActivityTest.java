/*
 * A Robolectric test on a fixed 360×640 dp screen. It favourites a section from the classic course
 * page and checks that the favourite-courses screen lists it under its course with a count of 1.
 * It deletes the section by long-pressing its row, then checks the server through favouriteCourses
 * and checks the screen again after restarting it.
 */
package com.gallabex.me.ui.personal;

import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.course.ClassicCourseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyFavCoursesActivityTest {

    /**
     * A section kept as a favourite on the classic course page is listed under its course in
     * 我的收藏; deleting it there takes it off the server's favourites.
     */
    @Test
    public void aSectionFavouredOnItsCoursePageIsListedUnderItsCourse() {
        AppDriver app = ClassicCourseTest.newLearnersPhone();
        ClassicCourseTest.openCourse(app, 101);
        app.click("fav_section_wrapper");
        // Polling the server's count instead of the UI waits until the favourite is stored, before
        // the screen that reads it is started.
        assertTrue(app.until(() -> favouriteCourses() == 1));

        app.start(new Intent(app.top(), MyFavCoursesActivity.class));
        assertEquals("Everyday English Conversations", app.text("course_name"));
        assertEquals("1", app.text("section_count"));
        assertEquals("Ordering Coffee", app.text("title"));

        app.find("list_item_root").performLongClick();
        app.click("删除该Section");
        assertTrue(app.until(() -> !app.shows("Ordering Coffee")));
        assertEquals(0, favouriteCourses());
        app.back();
        app.start(new Intent(app.top(), MyFavCoursesActivity.class));
        // The fixed wait gives the reopened list time to load, so the missing row is not just a
        // list that has not filled yet.
        app.waitFor(2000);
        assertFalse(app.shows("Ordering Coffee"));
    }

    /**
     * Calls the course API with 20 and 0 and blocks on the first emission of the returned
     * observable. The size of that list is the count the tests compare, here and in
     * MyCoursesFragmentTest.
     */
    static int favouriteCourses() {
        return Api2.Course().getFavCourseData(20, 0).toBlocking().first().size();
    }
}
