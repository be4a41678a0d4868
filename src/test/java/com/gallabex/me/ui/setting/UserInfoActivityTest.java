/*
 * Signs a new phone account up and in, then changes its photo. It opens profile edit from the My
 * tab, picks 从相册选择, and checks that a 300 by 300 bitmap is shown. After 保存 it checks that the
 * photo URL on the server changed to one containing "/files/".
 */
package com.gallabex.me.ui.setting;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.Phone;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** Profile edit → 更换头像 → 从相册选择: the gallery's picture, cropped square, shows and is uploaded on 保存. */
    @Test
    public void aPhotoFromTheGalleryIsCroppedShownAndUploaded() throws Exception {
        AppDriver app = SettingActivityTest.signedIn("13900000046", "Nia");
        Phone.install(app);
        // The server's photo value is read before any change, so the later inequality shows the
        // upload replaced it.
        String before = photo();
        app.click("我的");
        assertTrue(app.until(() -> "Nia".equals(app.text("name"))));
        app.click("next_page_wrapper");
        app.click("profile_edit");
        assertTrue(app.on(UserInfoActivity.class));
        app.click("setting_change_photo");
        app.click("从相册选择");
        app.waitFor(500);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) app.find("setting_user_info_photo")).getDrawable();
        // Both sides are 300, so the picture shown is square.
        assertEquals(300, shown.getBitmap().getWidth());
        assertEquals(300, shown.getBitmap().getHeight());

        app.click("save");
        assertTrue(app.off(UserInfoActivity.class));
        assertNotEquals(before, photo());
        assertTrue(photo(), photo().contains("/files/"));
    }

    /**
     * Each call asks the server again and blocks for the answer; String.valueOf turns a null photo
     * into "null", so the comparisons never throw.
     */
    private static String photo() {
        return String.valueOf(UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false).toBlocking().single().photo);
    }
}
