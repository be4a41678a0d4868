package com.gallabex.me.ui.microblog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.auth.LoginActivity;
import com.gallabex.me.ui.channel.ChannelMicroblogListActivity_7_2;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.profile.SubscribeAlbumActivity;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumMicroblogListActivity_7_2Test {

    static Intent album(AppDriver app, long id) {
        return new Intent(app.top(), AlbumMicroblogListActivity_7_2.class).putExtra(AlbumMicroblogListActivity_7_2.ALBUM_ID, id);
    }

    /** Alice, signed in, on the album's page. */
    static AppDriver aliceOpensAlbum(long id) {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        DubbingShowActivityTest.signIn(app, "alice@example.com", "alice123");
        app.start(album(app, id));
        return app;
    }

    @Test
    public void anAlbumListsItsExplanationsAndLeadsToItsChannelsExplanationsSectionsAndShows() {
        AppDriver app = aliceOpensAlbum(301);
        DubbingShowActivityTest.await(app, "Can I get ... ?", 10000);
        app.click("语法");
        assertEquals("Alice", ((TextView) DubbingShowActivityTest.await(app, "audio_card_username", 10000)).getText().toString());
        assertTrue(app.on(ChannelMicroblogListActivity_7_2.class));
        assertEquals("语法", ((TextView) app.find("title")).getText().toString());
        app.find("Can I get ... ?");
        app.find("Ordering Coffee");
        // the tab bar's labelled tabs turn the pages
        app.click("片段");
        assertEquals(2, ((ViewPager) app.find("myviewpager")).getCurrentItem());
        app.click("节目");
        assertEquals(0, ((ViewPager) app.find("myviewpager")).getCurrentItem());
        app.click("Can I get ... ?");
        assertTrue(app.until(() -> "Can I get ... ?".equals(app.text("microblog_title"))));
        assertTrue(app.on(MicroblogContentActivity.class));
    }

    @Test
    public void aSectionsExplanationListOpensAnExplanationsPage() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        DubbingShowActivityTest.signIn(app, "alice@example.com", "alice123");
        // the Intent the section search and the learned sections build
        Bundle section = new Bundle();
        section.putInt(ExplShowListActivity.SECTION_ID, 201);
        app.start(new Intent(app.top(), ExplShowListActivity.class).putExtras(section));
        DubbingShowActivityTest.await(app, "Can I get ... ?", 10000);
        app.click("Can I get ... ?");
        DubbingShowActivityTest.await(app, "album_name", 10000);
        // the page shows its header before the album's name comes
        assertTrue(app.until(() -> "Grammar in 5 Minutes".equals(app.text("album_name"))));
        assertTrue(app.on(MicroblogContentActivity.class));
    }

    /** An explanation's page shows its album as subscribed once the album was subscribed to. */
    @Test
    public void anExplanationShowsItsAlbumSubscribedAfterTheAlbumWasSubscribed() {
        AppDriver app = aliceOpensAlbum(301);
        DubbingShowActivityTest.await(app, "Can I get ... ?", 10000);
        // the album's details (its name, and its subscription as the server had it) have come
        assertTrue(app.until(() -> "Grammar in 5 Minutes".equals(app.text("title"))));
        app.click("subcribe_btn");
        // the subscription is answered (user info first, then the subscribe call) before the post is opened
        assertTrue(app.until(() -> "已订阅".equals(app.text("subcribe_btn"))));
        app.click("Can I get ... ?");
        DubbingShowActivityTest.await(app, "album_name", 10000);
        assertTrue(app.on(MicroblogContentActivity.class));
        String count = app.top().getString(R.string.expl_subscribe_count, 1);
        assertTrue(app.until(() -> count.equals(app.text("album_subcribe_count"))));
        assertFalse(app.shows("subcribe_btn"));
    }

    @Test
    public void anAlbumThatMustBeBoughtStaysLockedWhenTheOrderIsNotPaid() {
        AppDriver app = aliceOpensAlbum(302);
        app.waitFor(2500);
        String price = app.top().getString(R.string.album_buy_price, 12);
        assertEquals(price, ((TextView) app.find("buy_content_btn")).getText().toString());
        app.click("buy_content_btn");
        app.waitFor(1500);
        app.click("edit_action_no");
        app.waitFor(2000);
        assertEquals("购买失败了，稍后可以试试", ShadowToast.getTextOfLatestToast());

        app.back();
        app.start(album(app, 302));
        app.waitFor(2500);
        assertEquals(price, ((TextView) app.find("buy_content_btn")).getText().toString());
    }

    static void buyAlbum(long id) {
        String order = String.valueOf(MicroBlogApi.pay(id).toBlocking().first().get("out_trade_no"));
        AppDriver.server().markOrderPaid(Long.parseLong(order.replaceAll("\\D", "")));
    }

    /** An album bought (its order paid) is listed under 我订阅的专辑, which lists the subscribed and the paid albums. */
    @Test
    public void aBoughtAlbumIsListedUnderMySubscribedAlbums() {
        Learner.signUp();
        buyAlbum(302);
        AppDriver app = Learner.open();
        app.click("我的");
        app.click("我订阅的专辑");
        DubbingShowActivityTest.await(app, "Idioms Explained", 10000);
        assertTrue(app.on(SubscribeAlbumActivity.class));
        app.click("Idioms Explained");
        app.waitFor(2500);
        assertTrue(app.on(AlbumMicroblogListActivity_7_2.class));
        assertEquals(app.top().getString(R.string.album_bought), app.text("buy_content_btn"));
    }

    /** With no album subscribed (0, a whole number of pages), a touch at the end of 我订阅的专辑 loads an empty page, and its load-more indicator goes away again. */
    @Test
    public void theLoadMoreIndicatorOfMySubscribedAlbumsHidesWhenNoMoreCome() {
        Learner.signUp();
        AppDriver app = Learner.open();
        app.click("我的");
        app.click("我订阅的专辑");
        app.waitFor(2500);
        assertTrue(app.on(SubscribeAlbumActivity.class));
        app.hold("microbolog_listview", 100);
        assertTrue("the load-more indicator goes away", app.until(() -> !app.shows("load_more_indicator")));
    }

    /** A load-more of 我订阅的专辑 that fails (the sign-in has lapsed) takes its indicator away, and the next touch at the end asks again. */
    @Test
    public void aFailedLoadMoreOfMySubscribedAlbumsCanBeAskedAgain() {
        Learner.signUp();
        AppDriver app = Learner.open();
        app.click("我的");
        app.click("我订阅的专辑");
        app.waitFor(2500);
        assertTrue(app.on(SubscribeAlbumActivity.class));
        com.gallabex.me.provider.personal.Personalization.get().setAuthInfo(new com.gallabex.me.dto.UserAuthInfo());
        int toasts = ShadowToast.shownToastCount();
        app.hold("microbolog_listview", 100);
        assertTrue("the failure is told", app.until(() -> ShadowToast.shownToastCount() > toasts));
        assertTrue("the load-more indicator goes away", app.until(() -> !app.shows("load_more_indicator")));
        int failed = ShadowToast.shownToastCount();
        app.hold("microbolog_listview", 100);
        assertTrue("the page is asked for again", app.until(() -> ShadowToast.shownToastCount() > failed));
    }

    /** A paid album's page counts its buyers. */
    @Test
    public void aPaidAlbumCountsItsBuyers() {
        Learner.signUp();
        int buyers = MicroBlogApi.fetchAlbumDetails(302).toBlocking().first().paid_count;
        buyAlbum(302);
        AppDriver app = Learner.open();
        app.start(album(app, 302));
        app.waitFor(2500);
        assertEquals(app.top().getString(R.string.album_bought), app.text("buy_content_btn"));
        assertEquals(app.top().getString(R.string.album_buy_count, buyers + 1), app.text("buy_content_count"));
    }

    /** A visitor who taps the buy button of an album that must be bought is sent to log in. */
    @Test
    public void aVisitorBuyingAnAlbumIsSentToLogIn() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        app.start(album(app, 302));
        app.waitFor(2500);
        app.click("buy_content_btn");
        app.waitFor(1000);
        assertTrue(app.on(LoginActivity.class));
    }
}
