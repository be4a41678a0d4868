package com.gallabex.me.ui.personal;

import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.ui.course.SectionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.gallabex.me.ui.profile.UserProfileActivityTest.popupClick;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.signIn;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalSectionsActivityTest {

    /** A lesson taken offline twice from its page downloads into the app's media dir once; 我的 → 离线缓存 lists it once and plays it in its row; 编辑 → 删除 removes its files. */
    @Test
    public void lessonDownloadedListedAndDeleted() {
        AppDriver app = signIn("alice@example.com", "alice123");
        // the lesson's page, opened as the app's lists open it
        SectionDetailActivity.start(app.top(), 201);
        app.pump();
        app.waitFor(1500);
        app.click("btn_clip_more_wrapper");
        popupClick("offline_wrapper");
        app.click("btn_clip_more_wrapper");
        popupClick("offline_wrapper");
        // as a person waits for the download to finish
        for (int i = 0; i < 60 && SectionDownloadQueueManager.get().getDownloadingSectionId() == 201; i++) {
            app.waitFor(250);
        }
        File dir = new File(AppConfig.getMediaDir() + "201");
        assertTrue(new File(dir, "s201.mp4").length() > 0);
        app.back();
        app.click("我的");
        app.click("离线缓存");
        app.waitFor(1000);
        LocalSectionsActivity screen = (LocalSectionsActivity) app.top();
        assertEquals(1, screen.personal_local_recyclerview.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(com.gallabex.me.R.id.downloadcontroll).getVisibility());
        app.find("Ordering Coffee");
        // opening it plays the downloaded video in its row
        app.click("item_video_play_btn");
        assertEquals(View.GONE, screen.findViewById(com.gallabex.me.R.id.item_mfs_video_mask).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(com.gallabex.me.R.id.mfs_mp_component)).getChildCount());

        app.click("编辑");
        app.click("删除");
        assertFalse(dir.exists());
        assertEquals(View.GONE, visibility(app, "Ordering Coffee"));
        app.back();
        app.click("离线缓存");
        app.waitFor(500);
        assertEquals(0, ((LocalSectionsActivity) app.top()).personal_local_recyclerview.getAdapter().getItemCount());
    }
}
