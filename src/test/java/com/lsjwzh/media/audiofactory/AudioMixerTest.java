package com.lsjwzh.media.audiofactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AudioMixerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A 44.1 kHz mono WAV of the samples. */
    File wav(String name, short[] s) throws Exception {
        return wav(name, s, 1);
    }

    /** A 44.1 kHz WAV of the interleaved samples. */
    File wav(String name, short[] s, int channels) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            WavUtil.appendWaveFileHeader(out, 44100, channels);
            byte[] b = new byte[s.length * 2];
            AudioUtils.shortsToBytes(s, b);
            out.write(b);
        }
        WavUtil.ensureHeaderValid(f);
        return f;
    }

    static short[] fill(int n, int v) {
        short[] s = new short[n];
        Arrays.fill(s, (short) v);
        return s;
    }

    static short[] samples(File wav) throws Exception {
        return AudioUtils.sampleToShortArray(wav, 44, false);
    }

    @Test
    public void aLineSoundsInItsWindowOverTheWeightedBackgroundAndIsPaddedWithSilence() throws Exception {
        File bg = wav("bg.wav", fill(100, 1000));
        AudioMixer.FrontAudioDesc line = new AudioMixer.FrontAudioDesc(0, 0);
        line.frontAudioData = fill(10, 300);  // shorter than its 20-frame window
        line.beginFramePosition = 40;
        line.endFramePosition = 60;
        File out = new File(tmp.getRoot(), "mix.wav");

        assertEquals(0, AudioMixer.getInstance(new AudioParamBase(44100, 1))
                .mixByStream(Collections.singletonList(line), bg, new AudioParamBase(44100, 1), 0.5f, out, null));

        short[] mix = samples(out);
        assertEquals(100, mix.length);
        assertEquals(500, mix[39]);   // background at half weight
        assertEquals(800, mix[40]);   // 500 + the line
        assertEquals(800, mix[49]);
        assertEquals(500, mix[50]);   // the line is over: silence added to the background
        assertEquals(500, mix[99]);
    }

    @Test
    public void aLineThatReplacesTheTrackSilencesTheBackgroundInItsWindowOnly() throws Exception {
        File bg = wav("bg.wav", fill(60, 1000));
        AudioMixer.FrontAudioDesc line = new AudioMixer.FrontAudioDesc(0, 0, true);
        line.frontAudioData = fill(20, 300);
        line.beginFramePosition = 20;
        line.endFramePosition = 40;
        File out = new File(tmp.getRoot(), "mix.wav");

        AudioMixer.getInstance(new AudioParamBase(44100, 2))
                .mixByStream(Collections.singletonList(line), bg, new AudioParamBase(44100, 1), 0.5f, out, null);

        short[] mix = samples(out);
        assertEquals(120, mix.length);                 // stereo: the mono background on both channels
        assertArrayEquals(new short[]{500, 500}, Arrays.copyOfRange(mix, 38, 40));
        assertEquals(300, mix[40]);                    // frame 20, left: the line alone
        assertEquals(500, mix[80]);                    // frame 40: background again
    }

    @Test
    public void aReplacingLineGivesTheBackgroundBackOnceItsRecordingEndsInTheGapAfterIt() throws Exception {
        File bg = wav("bg.wav", fill(100, 1000));
        AudioMixer.FrontAudioDesc line = new AudioMixer.FrontAudioDesc(0, 0, true);
        line.frontAudioData = fill(8, 300);  // runs 3 frames past its 5-frame window
        line.beginFramePosition = 10;
        line.endFramePosition = 15;
        AudioMixer.FrontAudioDesc next = new AudioMixer.FrontAudioDesc(0, 0);
        next.frontAudioData = fill(5, 300);
        next.beginFramePosition = 40;
        next.endFramePosition = 45;
        File out = new File(tmp.getRoot(), "mix.wav");

        AudioMixer.getInstance(new AudioParamBase(44100, 1))
                .mixByStream(Arrays.asList(line, next), bg, new AudioParamBase(44100, 1), 0.5f, out, null);

        short[] mix = samples(out);
        assertEquals(300, mix[17]);   // the recording's last frame, alone
        assertEquals(500, mix[18]);   // the recording is over: the background is back
        assertEquals(500, mix[22]);
    }

    @Test
    public void aMonoLineOverAStereoBackgroundSoundsToTheEndOfItsRecording() throws Exception {
        File bg = wav("bg.wav", fill(200, 1000), 2);  // 100 stereo frames
        AudioMixer.FrontAudioDesc line = new AudioMixer.FrontAudioDesc(0, 0);
        line.frontAudioData = fill(20, 300);  // 20 mono frames, past its 5-frame window
        line.beginFramePosition = 10;
        line.endFramePosition = 15;
        AudioMixer.FrontAudioDesc next = new AudioMixer.FrontAudioDesc(0, 0);
        next.frontAudioData = fill(5, 300);
        next.beginFramePosition = 60;
        next.endFramePosition = 65;
        File out = new File(tmp.getRoot(), "mix.wav");

        AudioMixer.getInstance(new AudioParamBase(44100, 2))
                .mixByStream(Arrays.asList(line, next), bg, new AudioParamBase(44100, 2), 0.5f, out, null);

        short[] mix = samples(out);
        assertEquals(800, mix[2 * 29]);   // frame 29, left: the recording's last frame
        assertEquals(500, mix[2 * 30]);   // then the background alone
    }

    @Test
    public void theFastMixerLaysRecordedLinesOverTheBackgroundAndKeepsTheSoundtrackForLinesNotRecorded() throws Exception {
        // 100 ms of soundtrack and background at 44.1 kHz; lines at 20-40 ms (recorded) and 60-80 ms (not)
        File main = wav("main.wav", fill(4410, 2000));
        File bg = wav("bg.wav", fill(4410, 1000));
        File voice = wav("line1.wav", fill(441, 300));
        AudioDesc recorded = new AudioDesc(20, 40, voice.getPath());
        AudioDesc silent = new AudioDesc(60, 80, new File(tmp.getRoot(), "none.wav").getPath());
        File out = new File(tmp.getRoot(), "out.wav");

        assertEquals(0, AudioFastMixer.getInstence().mix2(Arrays.asList(recorded, silent), main.length(), main, bg,
                new AudioParamBase(44100, 1), 1, 0.5f, out, null));

        short[] mix = samples(out);
        assertEquals(4410, mix.length);
        assertEquals(44100, WavUtil.readSamplerate(out));
        assertEquals(500, mix[881]);      // before the first line: background at half weight
        assertEquals(800, mix[882]);      // 20 ms: the recording over the background
        assertEquals(800, mix[1322]);
        assertEquals(500, mix[1764]);     // 40 ms: the line has ended
        assertEquals(2000, mix[2646]);    // 60 ms: no recording, the soundtrack plays
        assertEquals(500, mix[3528]);     // 80 ms: background again
    }
}
