/*
 * Robolectric tests of the learning-records screen on a fixed 360×640 dp screen. Each test first
 * marks sections as studied through MyCoursesFragmentTest.studied, which syncs progress and waits
 * until the server returns records, then starts the screen and reads its rows. The first test
 * clears the records through the options menu and checks the server is empty. The second checks
 * that sections are grouped under course headers that carry a section count.
 */
package com.gallabex.me.ui.personal;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.course.ClassicCourseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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

        // Menu item 0 is the clear action, and 确定 confirms it. After that the server's record list
        // must be empty.
        shadowOf(app.top()).clickMenuItem(0);
        app.click("确定");
        assertTrue(app.until(() -> !app.shows("Ordering Coffee")));
        assertEquals(0, Api2.Course().getLearningRecords(20, 0).toBlocking().first().size());
    }

    /** Sections studied in two courses: each course heads its own sections, with how many there are. */
    @Test
    public void studiedSectionsAreGroupedByCourse() {
        AppDriver app = ClassicCourseTest.newLearnersPhone();
        MyCoursesFragmentTest.studied(app, 101, 201);
        MyCoursesFragmentTest.studied(app, 101, 202);
        // Course 101 gets two studied sections and course 102 one, so only 101's header should
        // read a count of 2.
        MyCoursesFragmentTest.studied(app, 102, 203);

        app.start(new Intent(app.top(), MyLearningCoursesActivity.class));
        assertTrue(app.find("I'll Be Back").isShown());
        List<String> groups = new ArrayList<>();
        // Each header's text is joined with the section_count found in the header's parent, so a
        // header and its own count are read as one string, such as the course name, a space, and
        // 2.
        for (View header : views(app.top().getWindow().getDecorView(), R.id.course_name)) {
            groups.add(((TextView) header).getText() + " " + ((TextView) ((View) header.getParent()).findViewById(R.id.section_count)).getText());
        }
        // Passing the list as the message shows every header read when the expected pair is
        // missing.
        assertTrue(groups.toString(), groups.contains("Everyday English Conversations 2"));
        assertTrue(app.find("Ordering Coffee").isShown());
        assertTrue(app.find("Asking for Directions").isShown());
    }

    /**
     * Depth-first walk that collects shown views with the given id, searching inside a matching
     * ViewGroup as well. Children of a hidden view are still visited, but isShown is false for
     * them, so they are never added.
     */
    static List<View> views(View v, int id) {
        List<View> found = new ArrayList<>();
        if (v.getId() == id && v.isShown()) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return found;
    }
}
