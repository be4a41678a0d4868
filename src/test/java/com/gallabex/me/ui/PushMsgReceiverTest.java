/*
 * Feeds the push receiver a notification the user tapped, through TestPhone.tap, and checks which
 * screen the action in the notice's JSON opens. Each test launches the app, waits for it to start,
 * taps a notice, waits again, then checks the top activity and what it shows.
 */
package com.gallabex.me.ui;

import android.app.Dialog;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.hometab.SubjectDetailActivity;
import com.gallabex.me.ui.search.FilmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushMsgReceiverTest {

    @Test
    public void clickedPushOpensTheScreenItNames() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        // as the Xiaomi receiver hands over a notification the user tapped
        TestPhone.tap(app, "{\"id\":7,\"title\":\"Sitcom English\",\"content\":\"New topic\",\"action\":\"subject\",\"data\":{\"id\":721,\"course_id\":721}}");
        app.waitFor(1500);
        assertTrue(app.on(SubjectDetailActivity.class));
        // The id 721 in the data reaches the detail screen as its KEY_ID extra. The default of -1
        // makes a missing extra fail the comparison.
        assertEquals(721, app.top().getIntent().getLongExtra(SubjectDetailActivity.KEY_ID, -1));
        app.find("Sitcom English");
    }

    /** A dub-material notice (dub_section) opens the material list, not left under its loading spinner; back goes home. */
    @Test
    public void dubSectionNoticeOpensTheLoadedMaterialList() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        TestPhone.tap(app, "{\"id\":9,\"title\":\"New clips\",\"content\":\"Dub a new scene\",\"action\":\"dub_section\",\"data\":{}}");
        app.waitFor(2000);
        assertTrue(app.on(FilmActivity.class));
        // getLatestDialog is null when no dialog was ever shown, so the check treats a null dialog
        // as gone, the same as one no longer showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse("the loading dialog is gone once the list is in", loading != null && loading.isShowing());
        app.find("Ordering Coffee");
        // Back from the screen the notice opened lands on the home screen the test launched
        // earlier.
        app.back();
        assertTrue(app.on(HomeActivity.class));
    }
}
