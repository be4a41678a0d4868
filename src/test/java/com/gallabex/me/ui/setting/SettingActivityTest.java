package com.gallabex.me.ui.setting;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.PushConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.auth.LoginActivity;
import com.gallabex.me.ui.webview.JavaScriptInterfaceShareJS;
import com.gallabex.me.ui.user.UserTagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** My tab → settings: a push switch is kept on the server, the listening repeat count on the device. */
    @Test
    public void pushAndListeningSettingsPersist() {
        AppDriver app = signedIn("13900000041", "Ivy");
        app.click("我的");
        app.click("设置");
        app.click("推送设置");
        app.waitFor(800);
        assertTrue(((CheckBox) app.find("setting_new_fans")).isChecked());
        app.click("setting_new_fans");
        app.back();
        app.waitFor(800);
        // the server keeps it: ask it as the screen does (the answer comes on the main thread)
        final PushConfig[] kept = new PushConfig[1];
        Api.User().getPushConfig().subscribe(c -> kept[0] = c);
        assertTrue(app.until(() -> kept[0] != null));
        assertEquals(0, kept[0].new_fans);
        app.click("推送设置");
        app.waitFor(800);
        assertFalse(((CheckBox) app.find("setting_new_fans")).isChecked());
        app.back();

        app.click("听力模式");
        String count = app.text("setting_listening_mode_repeat_count");
        app.click("setting_listening_mode_plus_repeat_count");
        app.back();
        app.click("听力模式");
        assertEquals(String.valueOf(Integer.parseInt(count) + 1), app.text("setting_listening_mode_repeat_count"));
    }

    /** 听力模式 with the repeat count field emptied by hand: plus counts on from the kept count. */
    @Test
    public void listeningRepeatCountWithTheFieldEmptied() {
        AppDriver app = new AppDriver();
        app.launch();
        app.click("我的");
        app.click("设置");
        app.click("听力模式");
        int count = Integer.parseInt(app.text("setting_listening_mode_repeat_count"));
        app.type("setting_listening_mode_repeat_count", "");
        app.click("setting_listening_mode_plus_repeat_count");
        assertEquals(String.valueOf(count + 1), app.text("setting_listening_mode_repeat_count"));
    }

    /** Settings → storage folder keeps the picked folder; the health check runs; about opens its page. */
    @Test
    public void storageFolderHealthCheckAndAbout() {
        AppDriver app = new AppDriver();
        app.launch();
        app.click("我的");
        app.click("设置");
        app.click("存储位置");
        ListView dirs = (ListView) app.find("dir_pick_list");
        String phone = (String) dirs.getItemAtPosition(0);
        dirs.performItemClick(dirs.getChildAt(0), 0, 0);
        assertEquals("存储位置已更改", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, AppConfig.getCurrentRoot());
        app.back();
        app.click("存储位置");
        assertEquals(0, ((ListView) app.find("dir_pick_list")).getCheckedItemPosition());
        app.back();

        app.click("应用检测");
        app.click("开始检测");
        app.waitFor(3000);
        for (String row : new String[]{"network", "recoder", "storage", "config"}) {
            assertEquals(row, "检查完成", app.text(row + "_checking_status"));
        }
        assertTrue(app.text("check_describe").startsWith("检测完成"));
        app.back();

        app.click("关于我们");
        assertTrue(app.on(WebViewActivity.class));
        assertTrue(shadowOf((WebView) app.find("web_view")).getLastLoadedUrl().startsWith(AppConfig.getAboutUrl() + "?"));
    }

    /** Settings → 常见问题 opens its page; the page's script bridge hands the app its share info (the panel opens) and closes the screen. */
    @Test
    public void helpPageAndItsScriptBridge() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        app.click("我的");
        app.click("设置");
        app.click("常见问题");
        assertTrue(app.on(WebViewActivity.class));
        WebView web = (WebView) app.find("web_view");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AppConfig.getTelroTroNormalProblem() + "?"));
        // what the page's script does through window.share
        JavaScriptInterfaceShareJS page = (JavaScriptInterfaceShareJS) shadowOf(web).getJavascriptInterface("share");
        page.getInfo("分享到", "FAQ", "Questions", "Questions #ME", "http://www.app-host.example/faq?a=1&amp;b=2",
                "weixin_timeline|weixin_friend|weibo",
                "http://www.app-host.example/a.png", "http://www.app-host.example/b.png");
        app.pump();
        assertTrue(app.find("朋友圈").isShown());
        assertTrue(app.find("新浪微博").isShown());
        page.close();
        app.pump();
        assertTrue(app.on(SettingActivity.class));
    }

    /** The help page hands its share info again while the panel shows: the panel keeps its targets, and a tap on one shares and closes it. */
    @Test
    public void theSharePanelKeepsItsTargetsWhenThePageSharesAgain() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        app.click("我的");
        app.click("设置");
        app.click("常见问题");
        WebView web = (WebView) app.find("web_view");
        JavaScriptInterfaceShareJS page = (JavaScriptInterfaceShareJS) shadowOf(web).getJavascriptInterface("share");
        for (int i = 0; i < 2; i++) {
            page.getInfo("分享到", "FAQ", "Questions", "Questions #ME", "http://www.app-host.example/faq",
                    "weixin_timeline|weibo", "http://www.app-host.example/a.png", "http://www.app-host.example/b.png");
            app.pump();
        }
        app.click("朋友圈");
        app.waitFor(1000);
        assertTrue(app.on(WebViewActivity.class));
        assertFalse(app.shows("朋友圈"));
    }

    /** My tab → 邀请好友: the loaded page shows its title; its link 分享给微信好友 runs the page's script bridge (share_invite_img), which draws the invite card from the server's coupon (loading until drawn) and the app stays on the page. */
    @Test
    public void theInvitePageSharesItsCard() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        com.gallabex.me.ui.TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("我的");
        app.waitFor(1000);
        app.click("邀请好友");
        app.waitFor(1000);
        assertTrue(app.on(WebViewActivity.class));
        assertEquals("邀请好友", app.text("web_title"));
        int[] loading = new int[2];
        ((WebViewActivity) app.top()).setLoadingStateListener(new com.gallabex.me.ui.ActionBarBaseActivity.LoadingStateInterface() {
            public void onLoadingStart() { loading[0]++; }
            public void onLoadingComplete() { loading[1]++; }
            public void onLoadingCancel() { }
        });
        app.tap("分享给微信好友");
        assertTrue(app.until(() -> loading[1] == 1));
        assertEquals(1, loading[0]);
        assertTrue(app.on(WebViewActivity.class));
    }

    /** My tab → my card → profile → edit: an empty nickname is refused; the new name and city are saved on the server. */
    @Test
    public void changesTheProfileFromTheMyTab() {
        AppDriver app = signedIn("13900000042", "Jade");
        app.click("我的");
        app.waitFor(800);
        app.click("next_page_wrapper");
        app.waitFor(800);
        app.click("profile_edit");
        app.waitFor(800);
        assertTrue(app.on(UserInfoActivity.class));
        assertEquals("Jade", app.text("setting_user_info_nick_name"));

        app.type("setting_user_info_nick_name", "");
        app.click("save");
        assertEquals("昵称不能为空", String.valueOf(((EditText) app.find("setting_user_info_nick_name")).getError()));

        app.type("setting_user_info_nick_name", "Jade Lin");
        app.type("setting_city", "Hangzhou");
        app.click("save");
        app.waitFor(1000);
        assertTrue(app.off(UserInfoActivity.class));
        UserInfo saved = UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false).toBlocking().single();
        assertEquals("Jade Lin", saved.getName());
        assertEquals("Hangzhou", saved.getAddress());
    }

    /** Profile edit → identity: the identity and interest steps are chosen, shown on return and kept on the server. */
    @Test
    public void choosesIdentityAndInterestTags() {
        AppDriver app = signedIn("13900000043", "Kim");
        app.start(new Intent(app.top(), UserInfoActivity.class));
        app.waitFor(800);
        app.click("identity_wrapper");
        // the tags come from the server
        app.until(() -> app.top() instanceof UserTagActivity && app.shows("上班族"));
        assertTrue(app.on(UserTagActivity.class));
        near(app, "上班族", "image_wrapper").performClick();
        near(app, "上班族", "bt_confirm").performClick();
        app.waitFor(500);
        app.click("听力");
        app.click("口语");
        near(app, "听力", "bt_confirm").performClick();
        // the choice is saved on the server before the page closes
        assertTrue(app.on(UserInfoActivity.class));
        assertEquals("上班族", app.text("identity_tag"));
        assertEquals("口语,听力", app.text("interest_tag"));
        UserInfo saved = UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false).toBlocking().single();
        assertEquals("上班族", saved.tags.identity_tag);
        assertEquals("口语,听力", saved.tags.interest_tag);
    }

    /** Profile edit → 兴趣 alone (the identity kept): the added interest is kept on the server, as the row shows it. */
    @Test
    public void changesTheInterestsAlone() {
        AppDriver app = signedIn("13900000045", "Mia");
        app.start(new Intent(app.top(), UserInfoActivity.class));
        app.waitFor(800);
        app.click("identity_wrapper");
        app.until(() -> app.top() instanceof UserTagActivity && app.shows("上班族"));
        near(app, "上班族", "image_wrapper").performClick();
        near(app, "上班族", "bt_confirm").performClick();
        app.waitFor(500);
        app.click("听力");
        near(app, "听力", "bt_confirm").performClick();
        assertTrue(app.on(UserInfoActivity.class));

        app.click("interest_wrapper");
        app.until(() -> app.top() instanceof UserTagActivity && app.shows("词汇"));
        app.click("词汇");
        near(app, "词汇", "bt_confirm").performClick();
        assertTrue(app.on(UserInfoActivity.class));
        assertEquals("听力,词汇", app.text("interest_tag"));
        UserInfo saved = UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false).toBlocking().single();
        assertEquals("上班族", saved.tags.identity_tag);
        assertEquals("听力,词汇", saved.tags.interest_tag);
    }

    /** Settings → 意见反馈 opens the talk with the help desk account; a message sent there is kept in my private messages. */
    @Test
    public void feedbackIsSentToTheHelpDesk() {
        AppDriver app = signedIn("13900000044", "Lee");
        app.click("我的");
        app.click("设置");
        app.click("意见反馈");
        assertTrue(app.on(com.gallabex.me.ui.primsg.PriMsgsDetailsActivity.class));
        app.waitFor(1500);
        app.type("reply_primsg_content", "Lessons will not load");
        app.click("reply");
        assertTrue(app.until(() -> app.shows("sender_content")));
        assertTrue(app.text("sender_content").startsWith("Lessons will not load"));
        app.back();
        app.back();
        app.click("message_view");
        app.click("私信");
        assertTrue(app.until(() -> app.shows("客服")));
    }

    /** The view named id nearest to the one that shows text (in its tile, or its tag step). */
    static android.view.View near(AppDriver app, String text, String id) {
        int res = app.top().getResources().getIdentifier(id, "id", app.top().getPackageName());
        android.view.View v = app.find(text);
        while (v.findViewById(res) == null) {
            v = (android.view.View) v.getParent();
        }
        return v.findViewById(res);
    }

    /** Launches, makes an account by phone as the app's sign-up does, and signs in to it on the login screen. */
    static AppDriver signedIn(String phone, String name) {
        AppDriver app = new AppDriver();
        app.launch();
        AccountApi.getRegisterVerifyCode(phone).toBlocking().single();
        AccountApi.registerByMobile(phone, name, "pass1234".toCharArray(), AppDriver.server().smsCode(phone)).toBlocking().single();
        app.start(new Intent(app.top(), LoginActivity.class));
        app.click("checkbox");
        app.type("login_user_name", phone);
        app.type("login_password", "pass1234");
        app.click("login_button");
        com.gallabex.me.ui.TestPhone.settle(app);
        return app;
    }
}
