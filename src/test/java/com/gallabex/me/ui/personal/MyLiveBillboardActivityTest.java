/*
 * Robolectric tests of the live-class list reached through 我的 and bought_live_wrapper. One test
 * signs in as a teacher and opens the 我的直播 tab. The other signs in as a student, pays for a live,
 * and finds it on the tab the page opens on. Both open a live and check the room name on the post
 * screen, and fixed waits let each load finish.
 */
package com.gallabex.me.ui.personal;

import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.server.api3.LiveApi;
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
        // The live's sections are matched by their displayed time-range text.
        app.find("01-10 20:00-21:00");
        app.find("01-17 20:00-21:00");
    }

    /** A live a student paid for is listed under 已购直播 (the tab the page opens on) and opens its post. */
    @Test
    public void aBoughtLiveIsListedAndOpens() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        // An order for live 801 is created through the live API with the alipay channel, blocking
        // for the first response.
        String order = LiveApi.getOrder(801, "alipay").toBlocking().first().out_trade_no;
        // Only the digits of out_trade_no are kept and parsed as the id the test server marks
        // paid, so a value such as T42 becomes 42, and one with no digits makes parseLong throw.
        // Payment is marked before the list opens, so the live already counts as bought.
        AppDriver.server().markOrderPaid(Long.parseLong(order.replaceAll("\\D", "")));
        app.click("我的");
        app.waitFor(1500);
        app.click("bought_live_wrapper");
        app.waitFor(1500);
        app.click("Ordering in a cafe: live class");
        app.waitFor(2500);

        assertTrue(app.on(MicroblogContentActivity.class));
        assertEquals("Ordering in a cafe: live class", ((TextView) app.find("room_name")).getText().toString());
    }
}
