package com.gallabex.me.ui.personal;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.ui.course.NoCardLearningActivity;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivityTest;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

import static com.gallabex.me.ui.profile.UserProfileActivityTest.popupClick;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.signIn;
import static com.gallabex.me.ui.profile.UserProfileActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lesson kept and deleted comes first: the phone's storage is kept between tests. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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
        app.until(() -> SectionDownloadQueueManager.get().getDownloadingSectionId() != 201);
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

    /** A lesson without cards, kept offline: 离线缓存 → 去观看 opens it; its name and intro show, the clip plays with the controller following it, and at its end the cover is back. */
    @Test
    public void offlineLessonWithoutCardsIsWatched() {
        Learner.playableMedia();
        AppDriver app = signIn("alice@example.com", "alice123");
        SectionDetailActivity.start(app.top(), 202);
        app.pump();
        app.waitFor(1500);
        app.click("btn_clip_more_wrapper");
        popupClick("offline_wrapper");
        app.until(() -> SectionDownloadQueueManager.get().getDownloadingSectionId() != 202);
        app.back();
        app.click("我的");
        app.click("离线缓存");
        DubbingShowActivityTest.await(app, "Asking for Directions", 20000);
        app.click("btnPlay");
        NoCardLearningActivity screen = (NoCardLearningActivity) app.top();
        // the phone's window gives the video its surface
        SurfaceHolder surface = ((SurfaceView) screen.findViewById(R.id.video_surface)).getHolder();
        for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) surface).getCallbacks()) {
            c.surfaceCreated(surface);
        }
        SeekBar progress = (SeekBar) screen.findViewById(R.id.video_controller_progress);
        app.until(() -> progress.getProgress() != 0);
        assertEquals("Asking for Directions", text(screen, R.id.course_a_sectin_name));
        assertEquals("Find your way around town.", text(screen, R.id.no_card_description));
        assertEquals("00:03", text(screen, R.id.video_controller_duration));
        assertEquals(3000, progress.getMax());
        assertTrue(progress.getProgress() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.video_mask).getVisibility());
        assertTrue(app.until(() -> screen.findViewById(R.id.video_mask).getVisibility() == View.VISIBLE));
        assertEquals(0, progress.getProgress());
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
