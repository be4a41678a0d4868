package com.gallabex.me.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendsDynamicActivityTest {

    /** Shows the old 我的 page (MyHomeFragment) as the old home's tab frame did (that frame is not in the build). */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(View.generateViewId());
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new MyHomeFragment()).commit();
        }
    }

    /**
     * 好友动态 on the old 我的 page shows the photo of the newest show of those Alice follows until
     * she opens it; it lists their shows and her own, newest first: Carol's dub is there, Bob's
     * (not followed) is not; a show opens.
     */
    @Test
    public void theFriendsFeedListsTheShowsOfThoseIFollow() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.start(new Intent(RuntimeEnvironment.getApplication(), Host.class));
        app.find("Alice");
        app.find("latest_mofunshow_img");
        app.click("friends_dynamic");
        assertTrue(app.on(FriendsDynamicActivity.class));
        app.find("Carol");
        app.find("Alice");
        assertFalse(app.shows("Bob"));
        app.click("Carol");
        assertTrue(app.on(com.gallabex.me.ui.mofunshow.MidetiaShowDetail.class));
        app.find("role_name");
        app.back();
        app.back();
        assertTrue(app.until(() -> !app.shows("latest_mofunshow_img")));
    }
}
