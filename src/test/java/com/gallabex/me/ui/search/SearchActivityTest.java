package com.gallabex.me.ui.search;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.channel.ChannelMicroblogListActivity_7_2;
import com.gallabex.me.ui.home.HomeActivity;
import com.google.gson.JsonObject;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Visitor tests sort before the one that signs in: the app keeps the signed-in user in static fields. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** All the videos, from the study tab's "更多视频": filtered by the films' type the server lists. */
    @Test
    public void allVideosFilterByFilmType() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.click("更多视频");
        app.waitFor(1500);
        assertTrue(app.on(SectionAllActivity.class));
        app.find("I'll Be Back");
        app.click("筛选");
        app.click("comedy");
        app.click("bt_confirm");
        app.waitFor(1500);
        app.find("Starting a Meeting");
        assertFalse(present(app, "I'll Be Back"));
    }

    /** All the videos' 最新 lists the newest section first. */
    @Test
    public void allVideosLatestListsTheNewestFirst() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.click("更多视频");
        app.waitFor(1500);
        app.click("last_bt");
        app.waitFor(1500);
        ViewGroup list = (ViewGroup) app.find("recycler_view");
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.audio_card_username);
        assertEquals("Writing a Follow-up E-mail", first.getText().toString());
    }

    /** The all-videos' search panel, opened a second time, lists each word of the history once. */
    @Test
    public void allVideosSearchPanelListsTheHistoryOnce() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.click("search_view");
        search(app, "coffee");
        app.back();
        app.click("更多视频");
        app.waitFor(1500);
        app.click("search_btn");
        app.waitFor(500);
        app.click("cancel");
        app.click("search_btn");
        app.waitFor(500);
        assertEquals(1, ((ViewGroup) app.find("history_detail_wrapper")).getChildCount());
        app.click("history_clear");
        app.click("清除");
        app.waitFor(500);
    }

    /** A channel's search (from the channel's page) lists the channel's own explanation once, under 本频道 (header 0), not among the other channels'. */
    @Test
    public void aChannelsSearchListsItsOwnExplanationOnceUnderTheChannel() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        ChannelMicroblogListActivity_7_2.start(app.top(), 601, "语法");
        app.pump();
        app.click("search_mb_wrapper");
        assertTrue(app.on(SearchActivity.class));
        search(app, "can");
        app.find("Can I get ... ?");
        RecyclerView results = (RecyclerView) app.find("search_list_view");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(0, ((StickyRecyclerHeadersAdapter) results.getAdapter()).getHeaderId(0));
    }

    /** From the home's search box: hot words, results from the server by range, the history kept and cleared. */
    @Test
    public void searchesTheServerAndKeepsItsHistory() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.click("search_view");
        app.waitFor(1000);
        assertTrue(app.on(SearchActivity.class));
        app.find("chocolate");

        search(app, "e");
        app.find("Everyday English Conversations");
        otherRange(app, "节目");
        app.waitFor(1000);
        app.find("Can I get ... ?");
        app.click("片段");
        app.waitFor(1000);
        app.find("Ordering Coffee");

        app.back();
        assertTrue(app.on(HomeActivity.class));
        app.click("search_view");
        app.waitFor(1000);
        app.find("tvSearchHistoryName");
        app.click("btnClearHistory");
        app.click("清除");
        app.waitFor(500);
        assertFalse(present(app, "tvSearchHistoryName"));
        app.back();
        app.click("search_view");
        app.waitFor(1000);
        assertFalse(present(app, "tvSearchHistoryName"));
    }

    /** A word deleted from the history stays deleted, whatever its letter case. */
    @Test
    public void historyWordDeletedStaysDeleted() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        app.click("search_view");
        search(app, "Coffee");
        app.back();
        app.click("search_view");
        app.waitFor(1000);
        app.find("Coffee");
        app.click("btnDelSearchResult");
        assertFalse(present(app, "tvSearchHistoryName"));
        app.back();
        app.click("search_view");
        app.waitFor(1000);
        assertFalse(present(app, "tvSearchHistoryName"));
    }

    /** 更多搜索记录 lists the older words after the three the history opens with, and then the clear button shows. */
    @Test
    public void historyMoreListsTheOlderWords() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        // the hot words themselves, so the hot words the other tests look for stay in the top ten
        for (String word : new String[]{"coffee", "movie", "business", "friends"}) {
            app.click("search_view");
            search(app, word);
            app.back();
        }
        app.click("search_view");
        app.waitFor(1000);
        assertEquals("[friends, business, movie]", historyWords(app).toString());
        app.click("更多搜索记录");
        app.waitFor(1000);
        assertEquals("[friends, business, movie, coffee]", historyWords(app).toString());
        app.click("btnClearHistory");
        app.click("清除");
        app.waitFor(500);
        assertTrue(historyWords(app).isEmpty());
    }

    /** Alice keeps her dub to herself (as her page's 作品 menu sends it): Bob finds her with 作品 1, her one explanation. */
    @Test
    public void usersFoundCountOnlyTheWorksTheyShowMe() {
        com.gallabex.me.ui.study4learn.Learner.signIn("alice@example.com", "alice123");
        com.gallabex.me.server.api3.MicroBlogApi.updateDub(403, 0).toBlocking().first();
        com.gallabex.me.ui.study4learn.Learner.signIn("13800000002", "bob12345");
        AppDriver app = com.gallabex.me.ui.study4learn.Learner.open();
        app.click("search_view");
        app.waitFor(1000);
        search(app, "Alice");
        otherRange(app, "用户");
        app.waitFor(1000);
        assertEquals("作品 1", app.text("txtWorkCount"));
    }

    /** Found users show the follow button that matches how the signed-in user and they relate. */
    @Test
    public void usersFoundShowTheirRelationToMe() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("search_view");
        app.waitFor(1000);
        search(app, "o");
        otherRange(app, "用户");
        app.waitFor(1000);
        // Bob follows Alice, Alice and Carol follow each other
        assertTrue(app.find("addFocus").isShown());
        assertTrue(app.find("bothFocus").isShown());
        assertFalse(present(app, "focused"));
    }

    /** No clip found: the word is recommended to the server and the thanks replace the button. */
    @Test
    public void unknownClipIsRecommended() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("search_view");
        app.waitFor(1000);
        search(app, "qwxz");
        app.find("errThumbnails");
        otherRange(app, "片段");
        app.click("btnSendRecommend");
        assertTrue(app.find("showThanksWrapper").isShown());
        assertFalse(present(app, "btnRecommendWrapper"));
    }

    /** The films' screen made anew from its saved state (a turn of the phone) shows one list, not two stacked. */
    @Test
    public void filmsMadeAnewShowOneList() {
        AppDriver app = new AppDriver();
        app.launch();
        ActivityController<FilmActivity> films = Robolectric.buildActivity(FilmActivity.class).setup();
        app.waitFor(1500);
        films.recreate();
        app.waitFor(1500);
        assertEquals(1, ((ViewGroup) films.get().findViewById(R.id.content)).getChildCount());
    }

    /** An album marked top, as a search lists it, shows the sticky icon after its name at the icon's size. */
    @Test
    public void aTopAlbumShowsItsStickyIcon() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        Album album = new Album();
        album.name = "Grammar in 5 Minutes";
        album.thumbnail = new JsonObject();
        album.thumbnail.addProperty(Album.P_260x160, AppDriver.server().base() + "album301.png");
        album.tag = new Album.Tag();
        album.tag.top = 1;
        AlbumCard card = new AlbumCard(app.top());
        card.setData(album);
        Spanned title = (Spanned) card.title.getText();
        ImageSpan[] icons = title.getSpans(0, title.length(), ImageSpan.class);
        assertEquals(1, icons.length);
        assertFalse(icons[0].getDrawable().getBounds().isEmpty());
    }

    /** An empty box: the search button cancels and the screen closes. */
    @Test
    public void emptyQueryCloses() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        app.click("search_view");
        app.click("pre_search_wrapper");
        app.click("search_cancel_button");
        assertTrue(app.on(HomeActivity.class));
    }

    static void search(AppDriver app, String word) {
        app.click("pre_search_wrapper");
        app.type("et_search", word);
        app.click("search_cancel_button");
        app.waitFor(1500);
    }

    /**
     * Shows another range once the box's search has settled. That search runs the all-ranges chain
     * twice (the range set on the tab row searches, then the fragment does), and a late answer of
     * the second empties the list of a range chosen meanwhile.
     */
    static void otherRange(AppDriver app, String tab) {
        app.waitFor(2500);
        app.click(tab);
    }

    static List<String> historyWords(AppDriver app) {
        ViewGroup list = (ViewGroup) app.find("lvSearchHistory");
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvSearchHistoryName);
            if (name != null) {
                words.add(name.getText().toString());
            }
        }
        return words;
    }

    static boolean present(AppDriver app, String target) {
        return app.shows(target);
    }
}
