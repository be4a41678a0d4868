package com.gallabex.me.service;

import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.media.TestDevice;
import com.gallabex.me.provider.MidetiaShowUploader;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.service.aidl.MixServiceChangeListener;
import com.gallabex.me.service.aidl.MixServiceInterface;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivityTest;
import com.gallabex.me.ui.microblog.MaterialPreviewActivity;
import com.midetia.utils.FileUtil;
import com.google.gson.JsonObject;
import com.lsjwzh.media.audiofactory.AudioUtils;
import com.lsjwzh.media.audiofactory.WavUtil;
import com.telrotro.api.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioMixServiceTest {
    /**
     * Set by the listener's onComplete on the service side and polled by app.until in the test.
     */
    String mixed;

    /**
     * The header is written before the samples and is given no length, so ensureHeaderValid runs
     * on the finished file.
     */
    static void writeWav(String path, short[] s) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            WavUtil.appendWaveFileHeader(out, 44100, 1);
            byte[] b = new byte[s.length * 2];
            AudioUtils.shortsToBytes(s, b);
            out.write(b);
        }
        WavUtil.ensureHeaderValid(new File(path));
    }

    @Test
    public void theUsersLinesAreMixedOverTheBackgroundTrackUploadedAndShown() throws Exception {
        // Pass-through codecs let the MP3 decode and AAC encode run on PCM; the media framework
        // gives players the duration of what they open.
        TestDevice.codecs();
        TestDevice.mediaFramework();
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        DubbingShowActivityTest.signIn(app, "13800000002", "bob12345");

        // The clip's material, opened as the section lists open it: its lines, then confirmed.
        app.start(new Intent(app.top(), MaterialPreviewActivity.class).putExtra(MaterialPreviewActivity.SECTION_ID, 201L));
        // Waits up to 10 s for the first line to appear, which means the material has loaded.
        DubbingShowActivityTest.await(app, "Hi, can I get a latte, please?", 10000);
        MaterialPreviewActivity preview = (MaterialPreviewActivity) app.top();
        assertEquals(4, ((RecyclerView) preview.findViewById(com.gallabex.me.R.id.line_list)).getAdapter().getItemCount());
        app.click("confirm");
        Intent result = shadowOf(preview).getResultIntent();
        // The confirmed section comes back as JSON in the preview's result intent.
        Section section = Api.apiGson().fromJson(result.getStringExtra("section"), Section.class);

        // What the lesson flow leaves behind: the downloaded background track and the user's takes
        // of every line (all-in-one: role 0), one second each.
        String dir = AppConfig.getMediaDir() + section.id + File.separator;
        new File(dir).mkdirs();
        // The background is saved under the file name taken from its URL, downloaded with the
        // server's bytes.
        String bg = dir + FileUtil.extractFileNameFromURI(section.bg_audio_aac.file);
        try (FileOutputStream out = new FileOutputStream(bg)) {
            out.write(TestDevice.bytes(section.bg_audio_aac.file));
        }
        short[] background = new short[44100 * 12];
        Arrays.fill(background, (short) 1000);
        // Whatever bytes the file holds, the extractor serves this track for its path: 12 s at
        // 44.1 kHz of the constant 1000.
        TestDevice.mp3(bg, background, 44100);
        // Each take is 1 s of the constant 300 at 44.1 kHz, written to the path each line records
        // to.
        short[] take = new short[44100];
        Arrays.fill(take, (short) 300);
        for (DialogItem line : section.dialog_list) {
            writeWav(line.getRecordFilePath(), take);
        }

        // Bound and started as the lesson screen does.
        Intent intent = new Intent(AudioMixService.ACTION).setPackage(MEApplication.get().getPackageName())
                .putExtra(AudioMixService.EXTRA_DIALOG_JSON, Api.apiGson().toJson(section.dialog_list))
                .putExtra(AudioMixService.EXTRA_BG_MP3_FILE_PATH, bg)
                .putExtra(AudioMixService.EXTRA_MP4_FILE_PATH, dir + FileUtil.extractFileNameFromURI(section.video_mp4.file))
                .putExtra(AudioMixService.EXTRA_PLAYING_ROLE_ID, 0L);
        IBinder binder = Robolectric.buildService(AudioMixService.class, intent).create().get().onBind(intent);
        MixServiceInterface mix = MixServiceInterface.Stub.asInterface(binder);
        mix.registerListener(new MixServiceChangeListener.Stub() {
            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onChange(int value) {
            }

            @Override
            public void onComplete(String path) {
                mixed = path;
            }
        });
        // The mix runs asynchronously; until pumps the app until onComplete has set mixed.
        mix.startMix();
        app.until(() -> mixed != null);
        assertNotNull(mixed);
        assertTrue(mixed.startsWith(AppConfig.getRecordDir()));
        // 12 s of 44.1 kHz stereo: half the background, plus the take while it lasts in each line's window
        short[] out = AudioUtils.sampleToShortArray(new File(mixed), 44, false);
        // 12 s of stereo at 44.1 kHz gives 2 × 44100 × 12 = 1,058,400 samples.
        assertEquals(2 * 44100 * 12, out.length);
        // Frame 22050 is at 0.5 s, inside the first line's take: 1000 / 2 + 300 = 800 on both
        // channels.
        assertEquals(800, out[2 * 22050]);
        assertEquals(800, out[2 * 22050 + 1]);
        // Frame 66150 is at 1.5 s, after the one-second take ended: only half the background, 500.
        assertEquals(500, out[2 * 66150]);
        // Frame 3 × 44100 + 100 is just past 3 s, inside another line's take window, so again 800.
        assertEquals(800, out[2 * (3 * 44100 + 100)]);

        MidetiaShowUploader.Parameter p = new MidetiaShowUploader.Parameter();
        p.sectionId = section.id;
        p.dialogList = section.dialog_list;
        p.msgContent = "All four lines by me";
        p.allowDubbing = 1;
        p.roleId = 0;
        p.mergedFilePath = mixed;
        p.mExplMsgId = -1;
        p.sectionTimeLength = section.video_mp4.time_length;
        p.is_public = 1;
        // Blocks until the server creates the show; the reply carries the audio file's URL and the
        // msg_id.
        JsonObject created = MidetiaShowUploader.upload(p).toBlocking().single();
        // the work went up as AAC (ADTS frames) and the show plays it
        byte[] aac = TestDevice.bytes(created.getAsJsonObject("audio").get("file").getAsString());
        // The pass-through encoder keeps the PCM, so the ADTS stream is those 2,116,800 bytes plus
        // frame headers and must be longer.
        assertTrue(aac.length > out.length * 2);
        // 0xFFF1 is the ADTS syncword 0xFFF followed by the MPEG-4, no-CRC bits.
        assertEquals(0xFFF1, ((aac[0] & 0xff) << 8) | (aac[1] & 0xff));

        // The show page must display the message just posted and the uploader's name.
        DubbingShowActivity.start(app.top(), created.get("msg_id").getAsLong());
        app.pump();
        DubbingShowActivityTest.await(app, "All four lines by me", 10000);
        assertEquals("Bob", ((android.widget.TextView) app.find("main_user_name")).getText().toString());
    }

    /**
     * A merged take cut short (shorter than its WAV header) fails to encode to AAC: the upload
     * reports the error and creates no show.
     */
    @Test
    public void aTakeThatFailsToEncodeIsNotPosted() throws Exception {
        TestDevice.codecs();
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1000);
        DubbingShowActivityTest.signIn(app, "13800000002", "bob12345");
        // The show count before the upload, compared at the end to prove nothing was created.
        int shows = MicroBlogApi.getSectionDubReference(201, 20, 0).toBlocking().first().count;

        MidetiaShowUploader.Parameter p = new MidetiaShowUploader.Parameter();
        p.sectionId = 201;
        p.dialogList = CourseApi.getSectionDetail(201, true).toBlocking().first().dialog_list;
        p.msgContent = "Cut short";
        p.mergedFilePath = AppConfig.getRecordDir() + "cut_short.wav";
        new File(p.mergedFilePath).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(p.mergedFilePath)) {
            // Ten bytes, fewer than the 44 of a WAV header.
            out.write(new byte[10]);
        }
        p.mExplMsgId = -1;
        p.is_public = 1;
        final Object[] outcome = new Object[1];
        // subscribed as the lesson screens do; the upload's thread goes on while the screen's is busy
        MidetiaShowUploader.upload(p).observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> outcome[0] = json, e -> outcome[0] = e);
        // The sleep gives the background upload time to fail; waitFor then runs the main looper so
        // the error delivered through observeOn reaches outcome.
        Thread.sleep(3000);
        app.waitFor(500);
        assertTrue(outcome[0] instanceof IllegalArgumentException);
        assertEquals(shows, MicroBlogApi.getSectionDubReference(201, 20, 0).toBlocking().first().count);
    }
}
