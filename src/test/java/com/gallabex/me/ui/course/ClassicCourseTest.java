package com.gallabex.me.ui.course;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dao.DialogItem;
import com.gallabex.me.media.TestDevice;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = Microphone.RealSleep.class)
public class ClassicCourseTest {

    /**
     * A section of the course is studied on its cards: its line plays, holding the record button
     * takes it (scored by the stand-in scorer), the take plays back and the next line to take
     * comes up; with every line taken the dub can be previewed.
     */
    @Test
    public void aSectionIsStudiedOnItsCards() throws Exception {
        AppDriver app = phone();
        CourseActivity course = openCourse(app, 101);
        assertEquals("Ordering Coffee", app.text("course_a_sectin_name"));
        assertEquals("Rachel", app.text("role1_name"));
        app.click("全部角色");
        assertTrue(app.until(() -> app.shows("course_b_btn_record_voice") && "0/4".equals(app.text("complete_count"))));
        LearningFragment learning = (LearningFragment) course.getSupportFragmentManager().findFragmentById(R.id.course_b_placeholder);
        assertEquals("Hi, can I get a latte, please?", app.text("course_dialog_card_en"));

        for (int taken = 1; taken <= 4; taken++) {
            // the card's line plays when it comes up
            assertTrue(app.until(() -> course.getMediaController_2().isPlaying()));
            DialogItem line = learning.getCurrentDialogItem();
            Microphone.hold(app, "course_b_btn_record_voice", 1200);
            File take = new File(line.getRecordFilePath());
            assertTrue(app.until(take::exists));
            assertEquals(taken + "/4", ((TextView) learning.viewRoot.findViewById(R.id.complete_count)).getText().toString());
            // the take is heard, then the next line to take comes up
            if (taken < 4) {
                assertTrue(app.until(() -> learning.getCurrentDialogItem() != line));
            }
        }
        assertTrue(new File(learning.getCurrentDialogItem().getRecordFilePath().replace("wav", "score")).exists());
        app.click("preview_dub");
        assertTrue(app.until(() -> app.shows("btn_post_mfshow")));
        progressSynced(app);
    }

    /** A hold on the record button shorter than half a second keeps no take and says it was too short. */
    @Test
    public void aTooShortHoldKeepsNoTake() throws Exception {
        AppDriver app = newLearnersPhone();
        CourseActivity course = openCourse(app, 101);
        app.click("全部角色");
        assertTrue(app.until(() -> app.shows("course_b_btn_record_voice")));
        LearningFragment learning = (LearningFragment) course.getSupportFragmentManager().findFragmentById(R.id.course_b_placeholder);
        assertTrue(app.until(() -> course.getMediaController_2().isPlaying()));
        DialogItem line = learning.getCurrentDialogItem();
        // a loaded phone: the microphone's samples, and with them the recorder's word that the take is dropped, come late
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(800);
                return size;
            }
        });
        Microphone.hold(app, "course_b_btn_record_voice", 200);
        assertTrue(app.until(() -> "录音时间太短".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(line.getRecordFilePath()).exists());
        assertEquals("0/4", app.text("complete_count"));
        assertEquals(line, learning.getCurrentDialogItem());
        progressSynced(app);
    }

    /** Off Wi-Fi the clip waits for its play button; 全部角色 fetches what the study needs and starts it: its first line is heard. */
    @Test
    public void allRolesOffWifiStartsTheStudyWithoutPlayingTheClip() {
        AppDriver app = phone();
        ConnectivityManager cm = (ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // a phone that has not loaded the clip yet (this class's other tests load it)
        for (File f : new File(AppConfig.getBufferDir()).listFiles()) {
            f.delete();
        }
        CourseActivity course = openCourse(app, 101);
        assertFalse(course.getMediaController_2().isPlaying());
        app.click("全部角色");
        assertTrue(app.until(() -> app.shows("course_b_btn_record_voice")));
        LearningFragment learning = (LearningFragment) course.getSupportFragmentManager().findFragmentById(R.id.course_b_placeholder);
        assertTrue(app.until(() -> learning.dialogPlayInfoCollector.get(learning.getCurrentDialogItem()).playCount > 0));
        progressSynced(app);
    }

    /**
     * The page's progress syncs (AsyncTasks, which run in turn) end within the test: one still
     * running when the next test starts finds no server address and its error ends the test JVM.
     */
    static void progressSynced(AppDriver app) {
        AtomicBoolean synced = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> synced.set(true));
        assertTrue(app.until(synced::get));
    }

    /** Alice's phone: on Wi-Fi, a microphone, its video as long as the section says, takes as long as recorded. */
    static AppDriver phone() {
        Learner.signIn("alice@example.com", "alice123");
        return signedInPhone();
    }

    /** The same phone of a new learner (no favourites, words or studies yet). */
    public static AppDriver newLearnersPhone() {
        Learner.signUp();
        return signedInPhone();
    }

    private static AppDriver signedInPhone() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String name = TestDevice.name(source);
            return new ShadowMediaPlayer.MediaInfo(name.endsWith(".wav") ? TestDevice.durationMs(TestDevice.bytes(name)) : 12000, 0);
        });
        Microphone.install();
        AppDriver app = Learner.open();
        ConnectivityManager cm = (ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return app;
    }

    /** The classic course page as its own intent opens it; the phone's window gives the video its surface. */
    public static CourseActivity openCourse(AppDriver app, int courseId) {
        app.start(new Intent(app.top(), CourseActivity.class).putExtra(CourseActivity.KEY_COURSE_ID, courseId));
        return openedCourse(app);
    }

    static CourseActivity openedCourse(AppDriver app) {
        CourseActivity course = (CourseActivity) app.top();
        SurfaceHolder surface = ((SurfaceView) course.findViewById(R.id.course_a_video_surface)).getHolder();
        for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) surface).getCallbacks()) {
            c.surfaceCreated(surface);
        }
        TextView name = (TextView) course.findViewById(R.id.course_a_sectin_name);
        app.until(() -> name.length() > 0 && course.findViewById(R.id.course_a_video_mask).getVisibility() != android.view.View.VISIBLE);
        return course;
    }
}
