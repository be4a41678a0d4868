/*
 * Tests the course side menu: its word box tab (单词烤箱), long-press removal of a word there and on
 * the server, the lit state of a tapped tab, and closing for a course the phone does not keep.
 * Each test uses ClassicCourseTest's new-learner phone and opens course 101 first. keptOnThePhone
 * then waits until CoursesLocalCache holds that course with its sections before
 * CourseRightMenuActivity starts. The last test shows the menu closes when that cache step never
 * happened. inServersBox reads the server's word box directly, so local and server state are each
 * checked.
 */
package com.gallabex.me.ui.course;

import android.content.Intent;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.entities.Course;
import com.gallabex.me.provider.course.CourseDataProvider;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = Microphone.RealSleep.class)
public class CourseRightMenuActivityTest {

    /**
     * A word tapped on a card of the classic course and added to the word box is in the course
     * menu's 单词烤箱, marked as this course's; a long press takes it out, there and on the server.
     * The menu's 课程 tab lists the course's sections.
     */
    @Test
    public void theWordBoxShowsAddsAndRemovesWords() {
        AppDriver app = ClassicCourseTest.newLearnersPhone();
        ClassicCourseTest.openCourse(app, 101);
        app.click("全部角色");
        // Waits on the record button, which shows once the study cards are up, so the card's
        // subtitle exists to be tapped.
        app.find("course_b_btn_record_voice");
        SectionDetailActivityTest.tapWord((TextView) app.find("course_dialog_card_en"), "latte");
        // The word popup is taken as the app's latest popup window; its add button must be showing
        // before it is clicked.
        assertTrue(app.until(() -> SectionDetailActivityTest.popup().getContentView()
                .findViewById(com.gallabex.me.R.id.course_learn_dialog_card_add_to_word_box).isShown()));
        SectionDetailActivityTest.popup().getContentView().findViewById(com.gallabex.me.R.id.course_learn_dialog_card_add_to_word_box).performClick();
        // Polls the server, since the add completes asynchronously.
        assertTrue(app.until(() -> inServersBox("latte")));

        keptOnThePhone(app, 101);
        // Unlike the other tests, this one also passes a section id.
        app.start(new Intent(app.top(), CourseRightMenuActivity.class).putExtra("course_id", 101).putExtra("section_id", 201));
        assertEquals("Everyday English Conversations", app.text("course_right_menu_course_name"));
        assertTrue(app.find("Ordering Coffee").isShown());

        app.click("单词烤箱");
        assertTrue(app.find("latte").isShown());
        // The row's label marks the word as belonging to the current course.
        assertEquals("本课", app.text("course_learn_word_box_item_cur_course"));
        app.find("latte").performLongClick();
        app.click("删除");
        assertTrue(app.until(() -> !app.shows("latte")));
        // Checked once with no polling, after the row has already left the list.
        assertFalse(inServersBox("latte"));
        assertTrue(app.shows("还木有添加过单词呢~"));
    }

    /** A word of the box taken from elsewhere, listed below this course's, also leaves the list on a long press. */
    @Test
    public void aWordFromElsewhereIsRemovedToo() {
        AppDriver app = ClassicCourseTest.newLearnersPhone();
        ClassicCourseTest.openCourse(app, 101);
        // A word added straight to the word box, not from a course card, so the menu lists it as
        // from elsewhere.
        WordDefinition latte = new WordDefinition();
        latte.id = 901;
        latte.word = "latte";
        Personalization.get().getWordBox().add(latte, new FetcherEventToCallback.FetcherCallback() {
            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
            }

            @Override
            public void onError(DataFetcher.ErrorEvent event) {
                // A failed add is rethrown as an assertion failure rather than passing silently.
                throw new AssertionError(event.e);
            }
        });
        assertTrue(app.until(() -> inServersBox("latte")));

        keptOnThePhone(app, 101);
        // Only the course id is passed here, with no section.
        app.start(new Intent(app.top(), CourseRightMenuActivity.class).putExtra("course_id", 101));
        app.click("单词烤箱");
        assertTrue(app.find("latte").isShown());
        app.find("latte").performLongClick();
        app.click("删除");
        assertTrue(app.until(() -> !app.shows("latte")));
        assertFalse(inServersBox("latte"));
    }

    /** The tab tapped in the course menu is the lit one. */
    @Test
    public void theTappedTabIsLit() {
        AppDriver app = ClassicCourseTest.newLearnersPhone();
        ClassicCourseTest.openCourse(app, 101);
        keptOnThePhone(app, 101);
        app.start(new Intent(app.top(), CourseRightMenuActivity.class).putExtra("course_id", 101));
        app.click("单词烤箱");
        TextView tab = (TextView) app.find("单词烤箱");
        // The lit tab is the one whose text colour is the resource white.
        assertEquals(tab.getResources().getColor(com.gallabex.me.R.color.text_color_white), tab.getCurrentTextColor());
    }

    /** The course menu of a course the phone does not keep closes at once. */
    @Test
    public void theMenuOfACourseNotKeptCloses() {
        AppDriver app = ClassicCourseTest.newLearnersPhone();
        // Course 102 was never opened or cached on this phone, so the menu must finish at once.
        app.start(new Intent(app.top(), CourseRightMenuActivity.class).putExtra("course_id", 102));
        assertTrue(app.off(CourseRightMenuActivity.class));
    }

    /** The course and its sections kept on the phone, as the course lists of the first home kept them. */
    public static void keptOnThePhone(AppDriver app, int courseId) {
        AtomicBoolean kept = new AtomicBoolean();
        // Looks the course up in the local cache, then asks for its sections; the callback only
        // raises the flag, and the data is checked afterwards.
        new CoursesLocalCache().asyncGetByCourseId(courseId, course -> CourseDataProvider.asyncGetSections(course,
                new CourseDataProvider.Callback<List<com.gallabex.me.entities.Section>>() {
                    @Override
                    public void onCallback(List<com.gallabex.me.entities.Section> data) {
                        kept.set(true);
                    }

                    @Override
                    public void onError(Exception e) {
                        throw new AssertionError(e);
                    }
                }));
        assertTrue(app.until(kept::get));
        // A fresh cache instance re-reads the course to prove its sections were stored, not just
        // delivered.
        Course course = new CoursesLocalCache().getByCourseId(courseId);
        assertFalse(course.getSections().getList().isEmpty());
    }

    /**
     * Scans only the first page, 20 words from offset 0. Any exception becomes an AssertionError,
     * an unchecked error, so the method can be called inside the until lambdas.
     */
    static boolean inServersBox(String word) {
        try {
            for (WordDefinition w : Api.Course().getOvenWords(20, 0)) {
                if (word.equals(w.word)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
