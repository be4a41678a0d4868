package com.gallabex.me.ui.profile;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.BlackListApi;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.personal.FriendActivity;
import com.gallabex.me.ui.study4learn.Learner;
import com.midetia.widget.PullToRefreshListViewExtend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /** My tab → my page (works, programs) → fans: follow Bob back; on Bob's page the button says so; unfollow him there. */
    @Test
    public void myPageFansFollowAndUnfollow() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        assertEquals("Alice", app.text("name"));
        app.click("next_page_wrapper");
        app.waitFor(1500);
        assertEquals("Alice", app.text("user_name"));
        assertEquals("(1)", app.text("product_num"));
        app.find("First dubbing, be kind!");
        app.find("Chocolates and life");

        app.click("fans_count");
        app.waitFor(1000);
        assertTrue(app.on(FriendActivity.class));
        app.find("Carol");
        app.click("+关注");
        app.waitFor(800);
        app.click("Bob");
        app.waitFor(1500);
        assertEquals("互相关注", app.text("follow_title"));
        app.click("follow");
        app.waitFor(800);
        assertEquals("+关注", app.text("follow_title"));
        app.back();
        app.back();
        app.click("follow_count");
        app.waitFor(1000);
        app.find("Carol");
        assertEquals(View.GONE, visibility(app, "Bob"));
    }

    /** Carol's page → more → blacklist her: settings → push → blacklist lists her; her page from there has no follow button; more → remove; reporting her is sent. */
    @Test
    public void blacklistAndReport() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("follow_count");
        app.waitFor(1000);
        app.click("Carol");
        app.waitFor(1500);
        assertEquals(View.VISIBLE, app.find("follow").getVisibility());
        app.click("report");
        popupClick("black_action");
        app.click("edit_action_yes");
        app.waitFor(800);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        app.click("report");
        popupClick("report");
        app.click("edit_action_yes");
        app.waitFor(800);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        app.back();
        // back on the follow list, its rows are bound again in the views they had (as when they scroll back)
        assertTrue(app.on(FriendActivity.class));
        ((PullToRefreshListViewExtend) app.find("friend_list")).getRefreshableView().invalidateViews();
        app.pump();
        app.find("Carol");
        app.back();

        app.click("设置");
        app.click("setting_pushmsg");
        app.click("black_list");
        app.waitFor(1000);
        app.click("Carol");
        app.waitFor(1500);
        assertEquals("Carol", app.text("user_name"));
        assertEquals(View.GONE, app.top().findViewById(com.gallabex.me.R.id.follow).getVisibility());
        app.click("report");
        assertEquals("移出黑名单", ((TextView) popup().findViewById(com.gallabex.me.R.id.black_action_text)).getText().toString());
        popupClick("black_action");
        app.click("edit_action_yes");
        app.waitFor(800);
        app.back();
        app.back();
        app.click("black_list");
        app.waitFor(1000);
        assertEquals(View.GONE, visibility(app, "Carol"));
    }

    /** More people blacklisted than a page holds: scrolled down, the list comes to the first one blocked, and holds each once. */
    @Test
    public void theBlacklistLoadsItsNextPage() {
        AppDriver.server();
        String first = null;
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (int i = 0; i < 25; i++) {
            String name = "blocked" + System.nanoTime();
            first = first == null ? name : first;
            ids.add(AccountApi.registerByEmail(name + "@example.com", name, "secret12".toCharArray()).toBlocking().first().getId());
        }
        Learner.signUp();
        for (int id : ids) {
            BlackListApi.add(id).toBlocking().first();
        }
        AppDriver app = Learner.open();
        app.click("我的");
        app.click("设置");
        app.click("setting_pushmsg");
        app.click("black_list");
        app.reach(first);
        BlackListFragment list = (BlackListFragment) ((UserBlackListActivity) app.top()).getSupportFragmentManager().findFragmentById(com.gallabex.me.R.id.course_content);
        assertEquals(25, list.mAdapter.getmList().size());
    }

    /** My tab → beginner's guide: the guide post the app names by its id opens with its text. */
    @Test
    public void myTabOpensTheBeginnersGuide() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("新手指南");
        assertTrue(app.on(com.gallabex.me.ui.expl.MicroblogContentActivity.class));
        assertTrue(app.until(() -> "Beginner's guide".equals(app.text("microblog_title"))));
        app.find("学习 has your lessons, 学习路线 your plan, 发现 dubbing shows and articles, 我的 your page, downloads and settings.");
    }

    /** My tab → my programs: a published post shows no review state; limited to myself it shows hidden, also when the list opens again. */
    @Test
    public void myProgramsShowTheirStateAndCanBeLimitedToMyself() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("我的微课");
        app.waitFor(1500);
        app.find("Chocolates and life");
        assertFalse(app.shows("expl_state"));
        app.click("program_card_menu");
        popupClick("limit");
        app.waitFor(1000);
        String hidden = app.top().getString(com.gallabex.me.R.string.expl_state_hidden);
        assertEquals(hidden, app.text("expl_state"));
        app.back();
        app.click("我的微课");
        app.waitFor(1500);
        assertEquals(hidden, app.text("expl_state"));
    }

    /** My tab → my page → 作品: my dub's menu limits it to myself; opened again, the page marks it 私密. */
    @Test
    public void myWorkIsLimitedToMyselfFromMyPage() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("next_page_wrapper");
        app.waitFor(1500);
        app.find("First dubbing, be kind!");
        app.click("personal_user_more");
        popupClick("set_public");
        app.click("确定");
        app.waitFor(1000);
        app.back();
        app.click("next_page_wrapper");
        app.waitFor(1500);
        app.find("First dubbing, be kind!");
        assertEquals("私密", app.text("private_dub"));
    }

    /** My tab → my page → 作品: changing who sees my dub keeps it in the list, with its 私密 mark flipped. */
    @Test
    public void myWorkStaysListedWhenItsVisibilityChanges() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("next_page_wrapper");
        app.waitFor(1500);
        app.find("First dubbing, be kind!");
        boolean wasPrivate = app.shows("private_dub");
        app.click("personal_user_more");
        popupClick("set_public");
        app.click("确定");
        app.waitFor(1000);
        app.find("First dubbing, be kind!");
        assertEquals(!wasPrivate, app.shows("private_dub"));
        // flipped back, so the other cases find the dub as it was
        app.click("personal_user_more");
        popupClick("set_public");
        app.click("确定");
        app.waitFor(1000);
        assertEquals(wasPrivate, app.shows("private_dub"));
    }

    /** My page → edit my profile → back: the page is loaded again and keeps its tabs once. */
    @Test
    public void myPageKeepsItsTabsAfterEditingTheProfile() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("next_page_wrapper");
        app.waitFor(1500);
        int tabs = ((ViewPager) app.find("profile_pager")).getAdapter().getCount();
        app.click("profile_edit");
        app.waitFor(1000);
        app.back();
        app.waitFor(1500);
        assertEquals(tabs, ((ViewPager) app.find("profile_pager")).getAdapter().getCount());
    }

    /** My tab → fans → +关注 on Bob toasts 魔力值+1; back on the my tab the 魔力值 shown has gone up by one. */
    @Test
    public void followingAFanBackAddsTheToastedScore() {
        AppDriver app = signIn("alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1500);
        int before = score(app.text("my_info_micro_text"));
        app.click("action_fans");
        app.waitFor(1000);
        app.click("+关注");
        app.waitFor(800);
        assertEquals("魔力值+1", ShadowToast.getTextOfLatestToast());
        app.back();
        app.waitFor(1500);
        assertEquals(before + 1, score(app.text("my_info_micro_text")));
    }

    /** The 魔力值 in the my tab's line "魔力值125 Lv.2学徒 32.0魔币". */
    static int score(String line) {
        return Integer.parseInt(line.replaceAll("^魔力值(\\d+) .*$", "$1"));
    }

    /** Launches and signs in from the my tab: settings → my account → sign out, then the login screen. */
    public static AppDriver signIn(String user, String password) {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        app.click("我的");
        app.click("设置");
        app.click("我的账号");
        app.waitFor(500);
        app.click("退出当前账号");
        app.click("button1");
        app.click("checkbox");
        app.type("login_user_name", user);
        app.type("login_password", password);
        app.click("login_button");
        TestPhone.settle(app);
        return app;
    }

    /** View.GONE when nothing on screen shows target. */
    public static int visibility(AppDriver app, String target) {
        return app.shows(target) ? app.find(target).getVisibility() : View.GONE;
    }

    public static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /** Clicks a view of the popup window on screen (AppDriver looks at activities and dialogs only). */
    public static void popupClick(String id) {
        View root = popup();
        root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName())).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
