package com.gallabex.me.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TabWidget;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensHomeWithItsFourTabs() {
        AppDriver app = new AppDriver();
        HomeActivity home = (HomeActivity) app.launch();
        app.waitFor(1500);
        System.out.print(app.tree());
        TabWidget tabs = (TabWidget) home.findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // the study tab shows the server's home modules before anyone signs in
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 0);
        app.find("精彩视频");
        app.click("发现");
        assertEquals("descovery", ((StateLossFragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    /** The splash ad the server offers (rule/show's welcome_page) shows over the home screen at start, then gives way to it. */
    @Test
    public void theSplashAdShowsAtStartThenTheHomeScreen() {
        // a phone's frames come with its clock: the ad's countdown runs as time passes, not at once
        ShadowChoreographer.setPaused(true);
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.on(ADPageActivity.class));
        app.find("ad_image");
        app.find("跳过");
        assertTrue(app.off(ADPageActivity.class));
        assertTrue(app.top() instanceof HomeActivity);
        app.find("精彩视频");
    }

    /** On the home screen a first back only warns; a second one at once closes the app. */
    @Test
    public void backTwiceOnTheHomeScreenClosesTheApp() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.back();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof HomeActivity);
        app.back();
        assertNull(app.top());
    }

    /** A web link (mofunshowwebview://, which the home screen takes) opens the page it names, not an empty one. */
    @Test
    public void aWebLinkOpensItsPage() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mofunshowwebview://share/index.html"));
        link.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        app.start(link);
        assertTrue(app.on(WebViewActivity.class));
        String loaded = shadowOf((WebView) app.find("web_view")).getLastLoadedUrl();
        assertTrue("loaded " + loaded, loaded != null && loaded.startsWith(AppConfig.getApiHost() + "share/index.html?"));
    }

    /** Closed with two backs, the home screen's learning-time upload is no longer queued 10 s on. */
    @Test
    public void aClosedHomeScreenQueuesNoLearningTimeUpload() throws Exception {
        AppDriver app = new AppDriver();
        HomeActivity home = (HomeActivity) app.launch();
        app.waitFor(1500);
        app.back();
        app.back();
        assertNull(app.top());
        Thread.sleep(10000);
        assertFalse(home.handler.hasMessages(2));
    }
}
