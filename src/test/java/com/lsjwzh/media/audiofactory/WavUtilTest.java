/*
 * Checks WavUtil's WAV header writing and repair, and reads the format back through readChannel
 * and readSamplerate. It also checks that wavToaac reports false for a missing file, and that
 * AACUtil decodes an AAC clip through a Robolectric decoder. The header is written before any
 * data, and ensureHeaderValid is called after the stream closes so the size fields match the bytes
 * written.
 */
package com.lsjwzh.media.audiofactory;

import android.media.MediaFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WavUtilTest {
    /**
     * The temporary folder is fresh for each test and removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theHeaderDescribesTheFormatAndIsFixedUpToTheDataWritten() throws Exception {
        File wav = tmp.newFile("take.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // The header's size fields are filled in later, by ensureHeaderValid, once the data is
            // on disk.
            WavUtil.appendWaveFileHeader(out, 16000, 2);
            out.write(new byte[400]);
        }
        WavUtil.ensureHeaderValid(wav);

        ByteBuffer h = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The file holds a 44-byte header plus the 400 data bytes, 444 in all.
        assertEquals(444, h.limit());
        assertEquals("RIFF", new String(h.array(), 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own first 8 bytes: 444 - 8 = 436.
        assertEquals(444 - 8, h.getInt(4));
        assertEquals("WAVEfmt ", new String(h.array(), 8, 8, "US-ASCII"));
        // A plain PCM fmt chunk is 16 bytes long.
        assertEquals(16, h.getInt(16));
        assertEquals(1, h.getShort(20));        // PCM
        assertEquals(2, h.getShort(22));        // channels
        assertEquals(16000, h.getInt(24));      // sample rate
        // Bytes per second is 16000 frames × 2 channels × 2 bytes = 64000, and one frame is 2 × 2
        // = 4 bytes.
        assertEquals(64000, h.getInt(28));      // bytes per second
        assertEquals(4, h.getShort(32));        // bytes per frame
        assertEquals(16, h.getShort(34));       // bits per sample
        assertEquals("data", new String(h.array(), 36, 4, "US-ASCII"));
        // The data chunk's size equals the 400 bytes written after the header.
        assertEquals(400, h.getInt(40));
        assertEquals(2, WavUtil.readChannel(wav));
        assertEquals(16000, WavUtil.readSamplerate(wav));
    }

    /** A WAV that isn't there encodes to nothing, and wavToaac says so. */
    @Test
    public void aMissingWavIsNotReportedAsEncoded() {
        // The input file was never created, so nothing is encoded and the call must return false.
        assertFalse(WavUtil.wavToaac(new AudioParamBase(44100, 2), new File(tmp.getRoot(), "none.wav"), new File(tmp.getRoot(), "none.aac")));
    }

    /** Raw PCM from an AAC of one 400-byte frame (a decoder handing the payload back) holds those 400 bytes only. */
    @Test
    public void rawPcmFromAacHoldsOnlyTheDecodedSamples() throws Exception {
        // The AAC decoder registered here uses 8192-byte buffers and copies each input buffer to
        // its output unchanged, so the PCM output equals the frame's payload.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        File aac = tmp.newFile("clip.aac");
        // The PCM file is not created beforehand; aacToPcm writes it.
        File pcm = new File(tmp.getRoot(), "clip.pcm");
        try (FileOutputStream out = new FileOutputStream(aac)) {
            // ADTS header: AAC LC, 44100 Hz, stereo, frame length 407
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF9, 0x50, (byte) 0x80, 0x32, (byte) 0xFF, (byte) 0xFC});
            out.write(new byte[400]);
        }
        AACUtil.aacToPcm(new AudioParamBase(44100, 2), aac.getPath(), pcm.getPath());
        // A 407-byte frame goes in and 400 bytes come out: the 7 header bytes ahead of the payload
        // never reach the PCM file.
        assertEquals(400, pcm.length());
    }
}
