/*
 * Tests the storage permission step of the dubbing screen. Phone.install captures the system's
 * permission request, so phone.asking() shows what is being asked and phone.answer grants or
 * refuses it. Both tests sign up a new learner, open section 201, choose all roles and tap the
 * app's own 去开启 prompt. Allowing keeps the learning screen and loads its lines; refusing returns
 * to the section screen.
 */
package com.gallabex.me.ui.course;

import com.gallabex.me.AppDriver;
import com.gallabex.me.Phone;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {Phone.Surfaces.class, Phone.Player.class})
public class LearningActivityPermissionTest {

    /** 开始配音 → 全部角色: the dubbing screen asks for storage; allowed on the system's dialog, it loads the section's lines. */
    @Test
    public void theDubbingScreenLoadsOnceStorageIsAllowed() throws Exception {
        Learner.signUp();
        AppDriver app = Learner.open();
        Phone phone = Phone.install(app);
        SectionDetailActivity.start(app.top(), 201);
        app.click("goto_play");
        app.click("selectAllRoles");
        assertTrue(app.on(LearningActivity.class));
        app.click("去开启");
        assertTrue(app.until(() -> phone.asking() != null));
        // Exactly one permission is asked for: writing external storage.
        assertArrayEquals(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, phone.asking());
        phone.answer(true);
        assertTrue(app.on(LearningActivity.class));
        // The first line's text appearing shows the section's lines loaded after the grant.
        app.find("Hi, can I get a latte, please?");
    }

    /** Refused on the system's dialog, the dubbing screen closes (the app's refusal). */
    @Test
    public void refusedStorageClosesTheDubbingScreen() throws Exception {
        Learner.signUp();
        AppDriver app = Learner.open();
        Phone phone = Phone.install(app);
        SectionDetailActivity.start(app.top(), 201);
        app.click("goto_play");
        app.click("selectAllRoles");
        app.click("去开启");
        assertTrue(app.until(() -> phone.asking() != null));
        phone.answer(false);
        // After a refusal the section detail screen is on top again.
        assertTrue(app.on(SectionDetailActivity.class));
    }
}
