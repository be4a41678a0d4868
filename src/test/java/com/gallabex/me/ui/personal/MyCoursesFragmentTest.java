package com.gallabex.me.ui.personal;

import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.provider.course.ProgressSync;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.MEFragmentActivity;
import com.gallabex.me.ui.course.ClassicCourseTest;
import com.gallabex.me.ui.course.CourseRightMenuActivity;
import com.gallabex.me.ui.course.CourseRightMenuActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyCoursesFragmentTest {

    /**
     * 我的课程 lists the server's courses: 已收藏 the course kept from its course menu (deleted
     * there, it is no longer kept), 学习过 the course a section of which was studied.
     */
    @Test
    public void favouriteAndStudiedCoursesAreListed() {
        AppDriver app = ClassicCourseTest.newLearnersPhone();
        CourseRightMenuActivityTest.keptOnThePhone(app, 102);
        app.start(new Intent(app.top(), CourseRightMenuActivity.class).putExtra("course_id", 102));
        app.click("course_right_menu_fav");
        assertTrue(app.until(() -> app.find("course_right_menu_fav").isSelected()));
        studied(app, 101, 201);

        MEFragmentActivity host = (MEFragmentActivity) app.start(new Intent(app.top(), MEFragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyCoursesFragment()).commit();
        app.click("已收藏");
        assertEquals("Movie English: Classic Scenes", app.text("item_course_name"));
        app.click("学习过");
        assertEquals("Everyday English Conversations", app.text("item_course_name"));

        app.click("已收藏");
        app.click("list_item_del");
        assertTrue(app.until(() -> !app.shows("Movie English: Classic Scenes")));
        assertEquals(0, MyFavCoursesActivityTest.favouriteCourses());
    }

    /** The section studied to its end, as the classic course page reports it when its dub is previewed. */
    static void studied(AppDriver app, int courseId, int sectionId) {
        new ProgressSync().sync(courseId, sectionId, true);
        assertTrue(app.until(() -> !Api2.Course().getLearningRecords(20, 0).toBlocking().first().isEmpty()));
    }
}
