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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyLearningCoursesActivityTest {

    /**
     * A section studied to the end on the classic course page is in 学习记录 under its course
     * (the server lists the sections one by one), until the records are cleared there.
     */
    @Test
    public void aStudiedSectionIsInTheRecordsUntilTheyAreCleared() {
        AppDriver app = ClassicCourseTest.newLearnersPhone();
        MyCoursesFragmentTest.studied(app, 101, 201);

        app.start(new Intent(app.top(), MyLearningCoursesActivity.class));
        assertEquals("Everyday English Conversations", app.text("course_name"));
        assertEquals("Ordering Coffee", app.text("title"));

        shadowOf(app.top()).clickMenuItem(0);
        app.click("确定");
        assertTrue(app.until(() -> !app.shows("Ordering Coffee")));
        assertEquals(0, Api2.Course().getLearningRecords(20, 0).toBlocking().first().size());
    }
}
