package com.gallabex.me.ui.personal;

import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.expl.MicroblogContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyLiveBillboardActivityTest {

    /** A teacher's own lives are listed; one opens its post with the live room card and its sections. */
    @Test
    public void ownLivesAreListedAndOneOpensWithItsSections() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "carol@example.com", "carol123");
        app.click("我的");
        app.waitFor(1500);
        app.click("bought_live_wrapper");
        app.waitFor(1500);
        app.click("我的直播");
        app.waitFor(1500);
        app.find("Idioms night");
        app.click("Ordering in a cafe: live class");
        app.waitFor(2500);

        assertTrue(app.on(MicroblogContentActivity.class));
        assertEquals("Ordering in a cafe: live class", ((TextView) app.find("room_name")).getText().toString());
        app.find("01-10 20:00-21:00");
        app.find("01-17 20:00-21:00");
    }
}
