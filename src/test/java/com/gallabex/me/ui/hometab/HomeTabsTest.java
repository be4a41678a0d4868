package com.gallabex.me.ui.hometab;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.discovery.activity.AlbumActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.gallabex.me.ui.search.SectionAllActivity;
import com.gallabex.me.ui.study4course.activity.OldCourseDetailActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Visitor tests sort before the ones that sign in: the app keeps the signed-in user in static fields. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** Study tab: all courses, and a subject of "视频专题" with its lessons; discovery tab: hot programs and albums. */
    @Test
    public void browsesStudyAndDiscoveryTabsToWhatTheirItemsLink() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.find("精彩视频");
        app.click("全部课程");
        app.waitFor(1500);
        assertTrue(app.on(CourseActivity.class));
        app.find("Movie English: Classic Scenes");
        app.back();
        scrollTo(app, "视频专题");
        app.click("Sitcom English");
        app.waitFor(1500);
        assertTrue(app.on(SubjectDetailActivity.class));
        app.find("播放音频（共3个片段）");
        app.find("Starting a Meeting");

        app.back();
        app.click("发现");
        app.waitFor(1500);
        app.click("热门节目");
        app.waitFor(1500);
        assertTrue(app.on(ArticleHotListActivity.class));
        app.find("A piece of cake");
        app.back();
        app.click("专辑");
        app.waitFor(1500);
        assertTrue(app.on(AlbumActivity.class));
        app.find("Grammar in 5 Minutes");
    }

    /** 精彩视频's 换一批 shows other sections than the four the tab opened with. */
    @Test
    public void changeBatchShowsOtherSections() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        View row = scrollTo(app, "精彩视频");
        assertFalse(shows(row, "Writing a Follow-up E-mail"));
        row.findViewById(com.gallabex.me.R.id.next_btn).performClick();
        app.waitFor(1000);
        assertTrue(shows(scrollTo(app, "精彩视频"), "Writing a Follow-up E-mail"));
    }

    /** 精彩视频's 更多视频 lists all sections; a member section there opens its page like any other (the member check is the 会员专区 card's and the lesson's). */
    @Test
    public void allSectionsOpenAMemberSectionsPage() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.click("更多视频");
        assertTrue(app.on(SectionAllActivity.class));
        app.click("I'll Be Back");
        assertTrue(app.on(SectionDetailActivity.class));
        assertTrue(app.until(() -> "I'll Be Back".equals(app.text("mfs_section_name"))));
    }

    /** "每日一点英语知识" shows the album's latest post and its 查看往期 opens that album (153, which the app names) with its posts; a subject's audio list shows each clip's length. */
    @Test
    public void dailyKnowledgeOpensItsAlbumAndSubjectAudiosShowTheirLength() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        scrollTo(app, "查看往期");
        app.find("Make or do?");
        app.click("查看往期");
        assertTrue(app.on(AlbumMicroblogListActivity_7_2.class));
        app.find("Make or do?");
        app.back();
        scrollTo(app, "视频专题");
        app.click("Sitcom English");
        assertTrue(app.on(SubjectDetailActivity.class));
        app.find("00:12");
    }

    /** A member-only lesson asks a member-less user to join instead of opening; a free one opens. */
    @Test
    public void memberLessonStaysLockedForANonMember() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "13800000002", "bob12345");
        assertTrue(app.on(HomeActivity.class));
        app.waitFor(1500);
        View vipModule = scrollTo(app, "会员专区");
        ViewGroup grid = (ViewGroup) vipModule.findViewById(com.gallabex.me.R.id.grid);
        View card = grid.getChildAt(0);
        while (!card.isClickable()) card = ((ViewGroup) card).getChildAt(0);
        card.performClick();
        app.pump();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertTrue(app.on(HomeActivity.class));
        app.back();
        assertFalse(d.isShowing());

        app.click("Ordering Coffee");
        app.waitFor(1000);
        assertTrue(app.on(SectionDetailActivity.class));
    }

    /** The new-user gift: its tasks show and the free membership it offers is not granted. */
    @Test
    public void newUserGiftGrantsNoFreeMembership() {
        AppDriver app = bobStartsTheApp();
        assertTrue(app.find("vip_show_dialog").isShown());
        app.find("免费体验7天会员");
        app.click("get_vip_bt");
        app.waitFor(1000);
        assertEquals("领取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(app.find("vip_show_dialog").isShown());
        assertEquals("no_vip", UserApi.getUserInfo(2, true).toBlocking().single().vip.type);
        app.click("vip_close_bt");
        scrollTo(app, "完成第一节课");
    }

    /** The free-membership offer, once closed, shows again from the new-user gift card's 领取会员. */
    @Test
    public void newUserGiftOfferShowsAgainFromItsCard() {
        AppDriver app = bobStartsTheApp();
        assertTrue(app.find("get_vip_bt").isShown());
        app.click("vip_close_bt");
        assertFalse(app.shows("get_vip_bt"));
        scrollTo(app, "领取会员");
        app.click("领取会员");
        app.waitFor(500);
        assertTrue(app.shows("get_vip_bt"));
    }

    /** A new-user task done from the gift card is confirmed by the server ("完成"). */
    @Test
    public void newUserTaskDoneIsConfirmed() {
        AppDriver app = bobStartsTheApp();
        app.click("vip_close_bt");
        scrollTo(app, "了解会员特权");
        app.click("了解会员特权");
        app.waitFor(1000);
        assertEquals("完成", ShadowToast.getTextOfLatestToast());
    }

    /** The study tab's first banner opens the course it links. */
    @Test
    public void bannerOpensTheCourseItLinks() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        ((ViewGroup) app.find("home_banner_viewpager")).getChildAt(0).performClick();
        app.waitFor(1500);
        // CourseDetailActivity looks the course up and hands an unpaid one to the detail page
        assertTrue(app.tree(), app.on(OldCourseDetailActivity.class));
        assertEquals(102, app.top().getIntent().getLongExtra(OldCourseDetailActivity.COURSE_ID, -1));
    }

    /** Carol keeps her daily post to herself (as 我的微课's 仅自己可见 sends it): Alice's study tab no longer shows it. */
    @Test
    public void theDailyKnowledgeLeavesOutAPostItsWriterKeptToHerself() {
        com.gallabex.me.ui.study4learn.Learner.signIn("carol@example.com", "carol123");
        com.gallabex.me.server.api3.MicroBlogApi.updateExplainLimit(406, 1).toBlocking().first();
        com.gallabex.me.ui.study4learn.Learner.signIn("alice@example.com", "alice123");
        AppDriver app = com.gallabex.me.ui.study4learn.Learner.open();
        app.waitFor(1500);
        RecyclerView list = (RecyclerView) app.find("recycler_view");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.pump();
            for (int c = 0; c < list.getChildCount(); c++) {
                assertFalse(shows(list.getChildAt(c), "Make or do?"));
            }
        }
    }

    /**
     * Bob signs in on the login screen and starts the app again: the study tab is then built for him
     * (the home screen open at the sign-in keeps what it built for the visitor).
     */
    static AppDriver bobStartsTheApp() {
        AppDriver first = new AppDriver();
        first.launch();
        TestPhone.signIn(first, "13800000002", "bob12345");
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.settle(app);
        return app;
    }

    /** Scrolls the tab's list until a row showing text is on screen; returns that row. */
    static View scrollTo(AppDriver app, String text) {
        RecyclerView list = (RecyclerView) app.find("recycler_view");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.pump();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (shows(list.getChildAt(c), text)) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
