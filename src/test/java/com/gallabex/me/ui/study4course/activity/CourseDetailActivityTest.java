/*
 * Walks the course screens as a learner would, from the course list and detail page through the
 * pay screen to the lesson lists, and checks what the server records at each step. Orders come
 * either from the pay screen, whose number is read from its out_trad_no field by reflection, or
 * straight from the order API. To make a course owned, a test strips the order number to its
 * digits and has the test server mark that order paid, with no payment step. The card helper
 * climbs from a text on screen to the course card holding it, so that card's own views can be
 * checked.
 */
package com.gallabex.me.ui.study4course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.server.api3.CourseApi_9_0;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.card.course.LessonCard_9_2;
import com.gallabex.me.ui.study4audio.LessonListActivity_9_3;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    /**
     * Bob opens a priced course, starts a purchase and leaves the pay screen without paying. An
     * order exists but is not in the paid state, the course stays unpaid on the server, and the
     * detail page still offers to buy it.
     */
    @Test
    public void buyingACourseMakesAnUnpaidOrderAndItsLessonsStayLocked() {
        Learner.signIn("13800000002", "bob12345");
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.waitFor(1000);
        app.click("Movie English: Classic Scenes");
        app.waitFor(2000);
        assertTrue(app.on(OldCourseDetailActivity.class));
        assertEquals("立即购买￥78.00", app.text("buy_only_bt"));
        // the free lesson reads open, the paid one grey
        assertEquals(Color.parseColor("#3f3f3f"), ((TextView) app.find("I'll Be Back")).getCurrentTextColor());
        assertEquals(Color.parseColor("#aaaaaa"), ((TextView) app.find("Life Is Like a Box of Chocolates")).getCurrentTextColor());

        app.click("buy_only_bt");
        app.waitFor(1500);
        assertTrue(app.on(CoursePayActivity.class));
        // The total is waited for instead of read at once; the assert fails if it never shows
        // ￥78.00.
        assertTrue(app.until(() -> "￥78.00".equals(app.text("total_price"))));
        // The pay screen is held before the tap so its order field can still be read afterwards,
        // whatever screen is on top by then.
        CoursePayActivity pay = (CoursePayActivity) app.top();
        app.click("price_buy_btn");
        app.waitFor(2000);

        // A null here means the tap made no order.
        String order = ReflectionHelpers.getField(pay, "out_trad_no");
        assertNotNull("an order was made", order);
        // the pay screens take state 4 as paid
        assertNotEquals(4, LearningPathApi_10_0_3.orderStatus(order).toBlocking().first().state);
        assertEquals(0, StudyApi.getCourseDetail(102).toBlocking().first().is_paid);
        app.back();
        app.waitFor(1500);
        assertTrue(app.on(OldCourseDetailActivity.class));
        assertEquals("立即购买￥78.00", app.text("buy_only_bt"));
    }

    /** The order made on the pay screen asks the total the screen shows: the sale price, not the list price. */
    @Test
    public void theOrderAsksTheTotalThePayScreenShows() {
        Learner.signIn("alice@example.com", "alice123");
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.waitFor(1000);
        app.click("Movie English: Classic Scenes");
        app.waitFor(2000);
        app.click("buy_only_bt");
        app.waitFor(1500);
        assertTrue(app.on(CoursePayActivity.class));
        // Picks 支付宝支付 as the pay method before the total is checked and the order is made.
        app.click("支付宝支付");
        assertTrue(app.until(() -> "￥78.00".equals(app.text("total_price"))));
        CoursePayActivity pay = (CoursePayActivity) app.top();
        app.click("price_buy_btn");
        app.waitFor(2000);

        String order = ReflectionHelpers.getField(pay, "out_trad_no");
        assertNotNull("an order was made", order);
        // The order's price comes back as text and is compared as a number within 0.001, so both
        // "78" and "78.00" pass.
        assertEquals(78.0, Double.parseDouble(LearningPathApi_10_0_3.orderStatus(order).toBlocking().first().price), 0.001);
    }

    /**
     * After the order for course 102 is marked paid, opening that course lands on its lesson list,
     * and the server counts lesson 204 as paid.
     */
    @Test
    public void aPaidOrderOpensTheCourseAtItsLessonList() {
        Learner.signIn("carol@example.com", "carol123");
        AppDriver app = Learner.open();
        // The pay screen is opened directly for course 102; pump runs the start so the screen is
        // on top before it is used.
        CoursePayActivity.startActivity(app.top(), 102);
        app.pump();
        // Any total will do here; the test only needs the screen loaded before it makes the order.
        assertTrue(app.until(() -> !app.text("total_price").isEmpty()));
        CoursePayActivity pay = (CoursePayActivity) app.top();
        app.click("price_buy_btn");
        app.waitFor(2000);
        String order = ReflectionHelpers.getField(pay, "out_trad_no");
        // Only the digits of the order number are kept, so a number such as "A0042" is passed as
        // 42. The test server then treats that order as paid.
        AppDriver.server().markOrderPaid(Long.parseLong(order.replaceAll("\\D", "")));
        app.back();
        app.waitFor(1000);

        // startActivityForDetail chooses the screen; with the course paid, it must open the lesson
        // list.
        CourseDetailActivity.startActivityForDetail(app.top(), 102);
        app.pump();
        app.waitFor(2000);
        assertTrue(app.on(LessonListActivity_9_3.class));
        assertEquals(1, StudyApi.getLessionDetail(204).toBlocking().first().is_paid);
    }

    /** A free course has no package to price: its pay screen stays open when the VIP box is ticked. */
    @Test
    public void aPayScreenWithNoPackageTakesTheVipBox() {
        Learner.signUp();
        AppDriver app = Learner.open();
        CoursePayActivity.startActivity(app.top(), 101);
        app.pump();
        // Waiting for the course name makes sure the screen has loaded course 101 before the box
        // is tapped.
        assertTrue(app.until(() -> "Everyday English Conversations".equals(app.text("course_name"))));
        app.click("vip_select_wrapper");
        // The pay screen must still be on top after the tap.
        assertTrue(app.on(CoursePayActivity.class));
    }

    @Test
    public void myCoursesListsTheCoursesStudiedAndOpensTheirLessons() {
        Learner.signUp();
        // the learner finished part 1 of "Ordering Coffee" earlier
        StudyApi.recordProgress(2101).toBlocking().first();
        AppDriver app = Learner.open();
        app.click("我的");
        app.click("我的课程");
        app.waitFor(1500);
        assertTrue(app.on(MyCourseActivity.class));
        // The row is looked up only so that the test needs the lesson's row on the list; the click
        // below opens the course by its name.
        app.find("Ordering Coffee");
        app.click("Everyday English Conversations");
        app.waitFor(1500);
        assertTrue(app.on(LessonListActivity_9_3.class));
    }

    /** A course bought (its order paid) and not studied yet is under 我的课程 too. */
    @Test
    public void myCoursesListsABoughtCourseNotYetStudied() {
        Learner.signUp();
        // The order for course 103 is made straight through the order API, with no pay screen, and
        // then marked paid the same way as elsewhere.
        String order = CourseApi_9_0.getOrder(103, 103).toBlocking().first().out_trade_no;
        AppDriver.server().markOrderPaid(Long.parseLong(order.replaceAll("\\D", "")));
        AppDriver app = Learner.open();
        app.click("我的");
        app.click("我的课程");
        app.waitFor(1500);
        assertTrue(app.on(MyCourseActivity.class));
        app.click("Business English Basics");
        app.waitFor(1500);
        assertTrue(app.on(LessonListActivity_9_3.class));
    }

    @Test
    public void theCourseListShowsWhatIsBoughtAndTheFullLessonListOpensOnlyOpenLessons() {
        Learner.signUp();
        AppDriver app = Learner.open();
        // the study page's "more" of its course row
        app.start(new Intent(app.top(), BCourseActivity.class).putExtra("TITLE", "精品课程"));
        // the free course counts as bought, the priced one not
        assertEquals(View.VISIBLE, card(app, "Everyday English Conversations").findViewById(R.id.isPaid).getVisibility());
        assertEquals(View.GONE, card(app, "Movie English: Classic Scenes").findViewById(R.id.isPaid).getVisibility());

        app.click("Movie English: Classic Scenes");
        assertTrue(app.on(OldCourseDetailActivity.class));
        app.click("show_more");
        // Waits until the full lesson list is on top and shows the free lesson. Its result is not
        // asserted; the checks below catch a screen that never came.
        app.until(() -> app.top() instanceof PreLessonContentListActivity && app.shows("I'll Be Back"));
        // the paid lesson is shut: a tap does nothing
        app.click("Life Is Like a Box of Chocolates");
        app.waitFor(500);
        assertTrue(app.on(PreLessonContentListActivity.class));
        app.click("I'll Be Back");
        assertTrue(app.on(LessonDetailActivity.class));
    }

    /** A priced course's free trial lesson opens at its lesson page, as the course's other lessons do once bought. */
    @Test
    public void aFreeTrialLessonOfABusinessCourseOpensItsLessonPage() {
        Learner.signIn("13800000002", "bob12345");
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.waitFor(1000);
        app.click("Business English Basics");
        app.waitFor(2000);
        assertTrue(app.on(OldCourseDetailActivity.class));
        app.click("Starting a Meeting");
        app.waitFor(2000);
        assertTrue(app.on(LessonDetailActivity.class));
        app.find("Part 1");
    }

    /**
     * On a course's audio list, tapping the paid lesson leaves the list in place, while tapping
     * the free one opens the player and makes it the playing track.
     */
    @Test
    public void aCoursesAudioListPlaysItsOpenLessonsOnly() {
        Learner.signUp();
        // Every media source reports a length of 60 000 ms, so the player has something to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppDriver app = Learner.open();
        // the intent PreLessonListActivity builds for a course of audio lessons only (the seed has none)
        PreLessonAudioListActivity.startActivity(app.top(), StudyApi.getCourseDetail(102).toBlocking().first());
        app.pump();
        assertTrue(app.on(PreLessonAudioListActivity.class));
        app.click("Life Is Like a Box of Chocolates");
        app.waitFor(500);
        assertTrue(app.on(PreLessonAudioListActivity.class));
        app.click("I'll Be Back");
        assertTrue(app.on(PlayActivity.class));
        // The play service's current track must carry the tapped lesson's name.
        assertEquals("I'll Be Back", PlayTools.getPlayService().getPlayingMusic().name);
    }

    /**
     * With progress 2201 recorded, the course's lesson list names "Asking for Directions" as the
     * last lesson studied, and tapping it opens that lesson's page.
     */
    @Test
    public void theLessonListsLastStudiedLessonOpensFromIt() {
        Learner.signUp();
        StudyApi.recordProgress(2201).toBlocking().first();
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.waitFor(1000);
        app.click("Everyday English Conversations");
        app.waitFor(2000);
        assertEquals("Asking for Directions", app.text("current_lesson_info"));
        app.click("current_lesson");
        app.waitFor(2000);
        assertTrue(app.on(LessonDetailActivity.class));
        app.find("Find your way around town.");
    }

    /** A lesson's card on the course's lesson list shows the share of its parts studied. */
    @Test
    public void theLessonListShowsHowMuchOfALessonIsStudied() {
        Learner.signUp();
        // one of the four parts of "Ordering Coffee"
        StudyApi.recordProgress(2101).toBlocking().first();
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.waitFor(1000);
        app.click("Everyday English Conversations");
        app.waitFor(2000);
        assertTrue(app.on(LessonListActivity_9_3.class));
        // the lesson's card, by its description ("上次学到" above the list names the lesson too)
        View v = app.find("How to order a drink politely.");
        while (!(v instanceof LessonCard_9_2)) {
            v = (View) v.getParent();
        }
        // One of four parts studied gives 1 / 4 = 25%.
        assertEquals("25%", ((TextView) v.findViewById(R.id.percent)).getText().toString());
    }

    /**
     * Climbs from the view showing the name to the nearest enclosing BCourseCard. If the name is
     * not inside one, the climb reaches the window's root, whose parent is no View, and the cast
     * throws.
     */
    static View card(AppDriver app, String name) {
        View v = app.find(name);
        while (!(v instanceof BCourseCard)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
