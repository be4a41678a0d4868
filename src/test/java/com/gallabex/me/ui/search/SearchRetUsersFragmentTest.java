package com.gallabex.me.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.personal.UserHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
            frame.setId(View.generateViewId());
            setContentView(frame);
            getSupportFragmentManager().beginTransaction()
                    .add(frame.getId(), new SearchRetUsersFragment(getIntent().getStringExtra("key"), 1)).commit();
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
        assertEquals(View.VISIBLE, app.find("bothFocus").getVisibility());
        app.click("Bob");
        assertTrue(app.on(UserHomePageActivity.class));
        assertTrue(app.until(() -> "Bob".equals(app.text("user_name"))));
        assertTrue("the follow reached the server", app.until(() -> "已关注".equals(app.text("follow"))));
    }
}
