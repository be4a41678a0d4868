package com.gallabex.me.ui.course;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.MediaFormat;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.media.TestDevice;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.service.AudioMixService;
import com.gallabex.me.service.aidl.MixServiceChangeListener;
import com.gallabex.me.service.aidl.MixServiceInterface;
import com.gallabex.me.ui.profile.WordOvenActivity;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = Microphone.RealSleep.class)
public class SectionDetailActivityTest {

    /** The phone's storage stays where the app found it at its first start (AppConfig keeps that root in a static). */
    @Before
    public void storageStays() {
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.getRecordDir()).getParentFile().getParentFile().toPath());
    }

    /**
     * Every line of a section (all roles) is recorded, played back and slowed on its card; the
     * preview button leads to the next unrecorded line and, with all recorded, mixes the takes;
     * the post goes up (the video with the mixed sound, then the dub), the end screen shows the
     * result, and the show is among the dubbing shows. There is no scoring engine here: each take
     * is answered with no score, so the score is 0.
     */
    @Test
    public void aSectionIsRecordedPreviewedAndPosted() throws Exception {
        AppDriver app = dubbing(R.id.selectAllRoles);
        LearningActivity learning = (LearningActivity) app.top();

        for (int i = 0; i < 3 && !new File(learning.getCurDialogItem().getRecordFilePath()).exists(); i++) {
            Microphone.hold(app, "btn_voice_record", 1200);
        }
        app.click("course_dialog_card_play_record");
        assertEquals(learning.mRecordReplayStateController, learning.mCurrentMediaController);
        app.click("course_dialog_card_slow_play");
        assertEquals(learning.mSlowStateController, learning.mCurrentMediaController);
        for (int i = 0; i < 12 && unrecorded(learning) > 0; i++) {
            app.click("btn_preview");
            app.waitFor(1500);
            if (!new File(learning.getCurDialogItem().getRecordFilePath()).exists()) {
                Microphone.hold(app, "btn_voice_record", 1200);
            }
        }
        app.click("btn_preview");
        app.until(() -> learning.mDubPreviewViewStubManager.isShown());
        assertEquals(learning.mPreviewStateController, learning.mCurrentMediaController);
        assertEquals("0", ((TextView) app.find("score_text_overall")).getText().toString());

        app.click("btn_post_mfshow");
        ((TextView) popup().getContentView().findViewById(R.id.mfs_msg_content)).setText("My coffee order");
        popup().getContentView().findViewById(R.id.submit).performClick();
        assertTrue(app.on(CourseCompleteActivity.class));
        assertEquals("0", ((TextView) app.find("score_text_overall")).getText().toString());
        assertEquals("4", ((TextView) app.find("sentence_used")).getText().toString());
        MicroBlogDetail posted = MicroBlogApi.getDubMicroBlogDetail(
                app.top().getIntent().getLongExtra(CourseCompleteActivity.COURSE_MFS_ID, 0)).toBlocking().first();
        assertEquals("My coffee order", posted.content);
        assertEquals(201, posted.section_id);
        // the lesson screen, gone, reported the time studied
        assertTrue(app.until(() -> StudyApi.getLearningGoal().toBlocking().first().complete_part > 0));

        // and it is among the dubbing shows: the user's, playing the uploaded video (an MP4 with the mixed sound)
        while (!(app.top() instanceof com.gallabex.me.ui.home.HomeActivity)) {
            app.back();
        }
        app.click("发现");
        com.gallabex.me.ui.microblog.DubbingShowActivityTest.await(app, "My coffee order", 15000);
        app.click("My coffee order");
        assertTrue(app.until(() -> "Alice".equals(app.text("main_user_name"))));
        assertTrue(app.on(com.gallabex.me.ui.microblog.DubbingShowActivity.class));
        String video = posted.attachment.dub.video.file;
        assertTrue(video, video.contains("/files/"));
        assertEquals("ftyp", new String(TestDevice.bytes(video), 4, 4, "ISO-8859-1"));
    }

    /**
     * 开始配音 → one role (Rachel): her two lines are recorded, and the preview mixes them with the
     * other role's lines, which come from the clip's own soundtrack (its MP4's second track, after
     * the video); the dub is posted.
     */
    @Test
    public void oneRoleIsDubbedOverTheClipsOwnSoundtrackAndPosted() throws Exception {
        AppDriver app = dubbing(R.id.role01);
        LearningActivity learning = (LearningActivity) app.top();
        for (int i = 0; i < 6 && !learning.mDubPreviewViewStubManager.isShown(); i++) {
            if (!new File(learning.getCurDialogItem().getRecordFilePath()).exists()) {
                Microphone.hold(app, "btn_voice_record", 1200);
            }
            app.click("btn_preview");
            app.until(() -> learning.mDubPreviewViewStubManager.isShown() || !new File(learning.getCurDialogItem().getRecordFilePath()).exists());
        }
        assertTrue(learning.mDubPreviewViewStubManager.isShown());
        app.click("btn_post_mfshow");
        popup().getContentView().findViewById(R.id.submit).performClick();
        assertTrue(app.on(CourseCompleteActivity.class));
    }

    /** A signed-in user on the dubbing screen of Ordering Coffee, with role (a view of 开始配音's role popup) picked. */
    static AppDriver dubbing(int role) throws Exception {
        TestDevice.codecs();
        // a real AAC encoder's frames fit in an ADTS frame (13-bit length)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));
        TestDevice.mediaFramework();
        Microphone.install();
        short[] background = new short[44100 * 12];
        Arrays.fill(background, (short) 1000);
        TestDevice.mp3(AppConfig.getMediaDir() + "201" + File.separator + "s201_bg.mp3", background, 44100);
        Learner.signIn("alice@example.com", "alice123");
        AppDriver app = Learner.open();
        mixServiceBoundAsTheSystemDoes();
        SectionDetailActivity.start(app.top(), 201);
        app.until(() -> app.top() instanceof SectionDetailActivity && ((SectionDetailActivity) app.top()).getSectionDetail() != null);
        app.click("goto_play");
        popup().getContentView().findViewById(role).performClick();
        app.until(() -> app.top() instanceof LearningActivity && ((LearningActivity) app.top()).getCurDialogItem() != null
                && ((LearningActivity) app.top()).mCurrentMediaController != null);
        return app;
    }

    static int unrecorded(LearningActivity learning) {
        int n = 0;
        for (DialogItem line : learning.mSectionDetail.dialog_list) {
            n += new File(line.getRecordFilePath()).exists() ? 0 : 1;
        }
        return n;
    }

    /**
     * As the system does: AudioMixService is created for the app's first bind and its onBind gets
     * that bind's intent (lines, video, role); the driver's binder was made at launch from an empty one.
     */
    static void mixServiceBoundAsTheSystemDoes() {
        final Application a = RuntimeEnvironment.getApplication();
        IBinder onFirstUse = new MixServiceInterface.Stub() {
            MixServiceInterface real;

            MixServiceInterface real() {
                if (real == null) {
                    Intent bound = null;
                    for (Intent i; (i = shadowOf(a).getNextStartedService()) != null; ) {
                        bound = AudioMixService.ACTION.equals(i.getAction()) ? i : bound;
                    }
                    real = MixServiceInterface.Stub.asInterface(
                            Robolectric.buildService(AudioMixService.class, bound).create().get().onBind(bound));
                }
                return real;
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
            }

            @Override
            public void registerListener(MixServiceChangeListener listener) throws RemoteException {
                real().registerListener(listener);
            }

            @Override
            public void startMix() throws RemoteException {
                real().startMix();
            }

            @Override
            public void cancelMix() throws RemoteException {
                real().cancelMix();
            }
        };
        shadowOf(a).setComponentNameAndServiceForBindServiceForIntent(new Intent(AudioMixService.ACTION).setPackage(a.getPackageName()),
                new ComponentName(a, AudioMixService.class), onFirstUse);
    }

    @Test
    public void aSectionIsReadLineByLineAndAWordOfItGoesToTheWordBox() throws Exception {
        Learner.signUp();
        Learner.playableMedia();
        Microphone.install();
        AppDriver app = Learner.open();
        SectionDetailActivity.start(app.top(), 201);
        app.pump();
        app.waitFor(2000);
        app.click("goto_play");
        // the section has two roles: read them all
        popup().getContentView().findViewById(R.id.selectAllRoles).performClick();
        app.waitFor(2000);
        LearningActivity learning = (LearningActivity) app.top();

        Microphone.hold(app, "btn_voice_record", 1200);
        assertTrue("the take is kept", new File(learning.getCurDialogItem().getRecordFilePath()).length() > 44);

        tapWord((TextView) app.find("course_dialog_card_en"), "latte");
        app.waitFor(1500);
        View word = popup().getContentView();
        word.findViewById(R.id.course_learn_dialog_card_add_to_word_box).performClick();
        app.waitFor(1500);
        boolean kept = false;
        for (WordDefinition w : Api.Course().getOvenWords(20, 0)) {
            kept |= "latte".equals(w.word);
        }
        assertTrue("latte is in the word box", kept);
    }

    @Test
    public void aSectionWithoutCardsOffersNothingToStudy() {
        Learner.signUp();
        AppDriver app = Learner.open();
        SectionDetailActivity.start(app.top(), 202);
        app.pump();
        app.waitFor(2000);
        assertEquals(View.GONE, ((SectionDetailActivity) app.top()).findViewById(R.id.goto_wrapper).getVisibility());
    }

    /**
     * The phone reports no network and the section was never saved on it: the screen still asks
     * the server (offline that request is what fails) and shows the section once it answers.
     */
    @Test
    public void aSectionNotSavedOnThePhoneIsAskedForWithNoNetworkReported() {
        Learner.signUp();
        AppDriver app = Learner.open();
        assertFalse(new File(SectionDetail.getSectionEntityFilePath(203)).exists());
        shadowOf((ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SectionDetailActivity.start(app.top(), 203);
        assertTrue(app.until(() -> app.top() instanceof SectionDetailActivity && ((SectionDetailActivity) app.top()).getSectionDetail() != null));
        assertEquals(203, ((SectionDetailActivity) app.top()).getSectionDetail().id);
    }

    /**
     * A section with more published dubs than a page, the server offering an ad: scrolled to the
     * end, the list holds the ad once, at its top, and every dub once; the tab counts the dubs.
     */
    @Test
    public void aSectionsDubsPageInUnderOneAd() {
        Learner.signUp();
        int seeded = MicroBlogApi.getSectionDubReference(201, 20, 0).toBlocking().first().count;
        postDubs(21 - seeded);
        AppDriver app = Learner.open();
        for (int dubs = 21; dubs <= 22; dubs++) {
            if (dubs == 22) {
                postDubs(1);
            }
            SectionDetailActivity.start(app.top(), 201);
            app.until(() -> app.top() instanceof SectionDetailActivity && ((SectionDetailActivity) app.top()).getSectionDetail() != null);
            java.util.List<?> rows = dubRowsScrolledToTheEnd(app);
            assertTrue(rows.get(0) instanceof com.gallabex.me.dto.home.BannerItemNew);
            java.util.Set<Long> ids = new java.util.HashSet<>();
            for (Object row : rows.subList(1, rows.size())) {
                assertTrue("a second ad at row " + rows.indexOf(row), row instanceof MicroBlogDetail);
                ids.add(((MicroBlogDetail) row).msg_id);
            }
            assertEquals(dubs, rows.size() - 1);
            assertEquals(dubs, ids.size());
            assertEquals(String.valueOf(dubs), app.text("has_publish_num"));
            app.back();
            app.waitFor(500);
        }
    }

    static void postDubs(int n) {
        for (int i = 0; i < n; i++) {
            com.gallabex.me.provider.MidetiaShowUploader.DubCreateParams dub = new com.gallabex.me.provider.MidetiaShowUploader.DubCreateParams();
            dub.section_id = 201;
            dub.role_id = 1;
            dub.partner_mofunshow_id = -1;
            dub.explMsgId = -1;
            dub.is_public = 1;
            dub.msg_content = "Take " + i;
            com.gallabex.me.server.api3.DubApi.createDub(dub).toBlocking().first();
        }
    }

    /** Scrolls the section's dub list down until no more rows come; returns its rows. */
    static java.util.List<?> dubRowsScrolledToTheEnd(AppDriver app) {
        SectionDubReferenceFragment dubs = null;
        for (android.support.v4.app.Fragment f : ((SectionDetailActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SectionDubReferenceFragment) {
                dubs = (SectionDubReferenceFragment) f;
            }
        }
        final android.support.v7.widget.RecyclerView list = dubs.mRecyclerView;
        assertTrue(app.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        for (int rows = -1; rows != list.getAdapter().getItemCount(); ) {
            rows = list.getAdapter().getItemCount();
            while (list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight());
                app.pump();
            }
            app.waitFor(2000);
        }
        return dubs.getAdapter().getList();
    }

    /** My tab → word box: the kept word shows; in edit mode its delete removes it here and on the server. */
    @Test
    public void theWordBoxShowsAWordAndRemovesIt() throws Exception {
        Learner.signUp();
        Api.Course().addOvenWord(901, 101, 201);
        AppDriver app = Learner.open();
        app.click("我的");
        app.waitFor(1000);
        app.click("words_wrapper");
        app.waitFor(1500);
        assertTrue(app.on(WordOvenActivity.class));
        app.find("latte");
        app.click("editbtn");
        app.click("word_delete");
        app.waitFor(1500);
        assertEquals(View.VISIBLE, app.find("word_empty").getVisibility());
        assertTrue(Api.Course().getOvenWords(20, 0).isEmpty());
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the word on the subtitle as the text's link handling does: selects the word's span, then clicks it. */
    public static void tapWord(TextView text, String word) {
        Spannable s = (Spannable) text.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().replaceAll("\\W", "").equals(word)) {
                Selection.setSelection(s, s.getSpanStart(span), s.getSpanEnd(span));
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no word " + word + " on " + s);
    }
}
