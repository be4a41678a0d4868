/*
 * Robolectric tests that drive the app through AppDriver against its test server to check the user
 * list SearchRetUsersFragment shows for a search key. The nested Host activity is the only way in:
 * it adds the fragment to a bare frame, taking the key and total from its intent. The first test
 * signs in as Alice, follows the found user and opens his page. The second registers 21 accounts
 * under one fresh prefix and wraps the shared HTTP client to count search requests. It then checks
 * that the second page is asked for only at the list's end.
 */
package com.gallabex.me.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.dto.search.User;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.impl.SearchImpl;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.personal.UserHomePageActivity;
import com.telrotro.api.Api;
import com.telrotro.net.HttpClient;
import com.telrotro.net.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchRetUsersFragmentTest {

    /** Shows the users a search for the intent's key finds, as the old search results page did (no present search screen shows this list). */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // A fragment transaction needs a container id, and a frame built in code has none
            // until one is set; generateViewId gives one that clashes with no other view.
            frame.setId(View.generateViewId());
            setContentView(frame);
            // When the intent has no "total" extra the fragment is told 1, as in the follow test,
            // which passes only the key.
            getSupportFragmentManager().beginTransaction()
                    .add(frame.getId(), new SearchRetUsersFragment(getIntent().getStringExtra("key"), getIntent().getIntExtra("total", 1))).commit();
        }
    }

    /** A search for Bob finds him; he follows Alice, so following him back makes it mutual; his row opens his page. */
    @Test
    public void theUsersASearchFindsCanBeFollowedAndOpened() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.start(new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("key", "Bob"));
        app.find("Bob");
        app.click("addFocus");
        // bothFocus is read right after the click, so it must turn visible at once, without
        // polling.
        assertEquals(View.VISIBLE, app.find("bothFocus").getVisibility());
        app.click("Bob");
        assertTrue(app.on(UserHomePageActivity.class));
        assertTrue(app.until(() -> "Bob".equals(app.text("user_name"))));
        // The label is polled because Bob's page loads his follow state from the server; it shows
        // the followed text only if the earlier follow was stored there.
        assertTrue("the follow reached the server", app.until(() -> "已关注".equals(app.text("follow"))));
    }

    /** A search that finds 21 users lists 20, and the 21st once the list is scrolled to its end: each user once, each page asked for once. */
    @Test
    public void aSearchFindingMoreThanAPageListsTheNextPageAtTheListsEnd() {
        AppDriver app = new AppDriver();
        app.launch();
        // The nanoTime suffix makes the key unique to this run, so accounts registered by earlier
        // runs on the same server never match the search.
        String key = "pager" + System.nanoTime();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            // Two-digit padding gives names ending u00 to u20, so their string order matches the
            // order they were made and the order of the names list.
            names.add(String.format("%su%02d", key, i));
            // Blocking on each registration makes all 21 accounts exist before the search runs.
            AccountApi.registerByEmail(names.get(i) + "@example.com", names.get(i), "secret12".toCharArray()).toBlocking().first();
        }
        TestPhone.signIn(app, "alice@example.com", "alice123");
        AtomicInteger searches = new AtomicInteger();
        // The current client is kept so the finally block can put it back for later tests.
        HttpClient http = Api.getHttpClient();
        Api.setHttpClient(new MEAuthHttp() {
            @Override
            public String get(String url, RequestParams params, String tag) throws IOException {
                // Only URLs containing the search path are counted; every other request passes
                // through uncounted.
                if (url.contains(SearchImpl.API_PATH_SEARCH)) searches.incrementAndGet();
                return super.get(url, params, tag);
            }
        });
        try {
            app.start(new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("key", key).putExtra("total", 21));
            app.find(names.get(0));
            // The pause gives a premature second-page request time to arrive, so a count of 1
            // means none was sent.
            app.waitFor(2000);
            assertEquals("the second page waits for the list's end", 1, searches.get());
            // Scrolling to the 21st name reaches the list's end, which should trigger the second
            // page's request.
            app.reach(names.get(20));
            app.waitFor(2000);
            assertEquals(2, searches.get());
            ListView list = (ListView) app.find("lvUsers");
            List<String> shown = new ArrayList<>();
            // Rows that are not User items are skipped, so only user names are collected.
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof User) shown.add(((User) list.getItemAtPosition(i)).getName());
            }
            // List equality checks order and count, so a user listed twice or a page loaded twice
            // fails here.
            assertEquals(names, shown);
        } finally {
            Api.setHttpClient(http);
        }
    }
}
