package com.gallabex.me.media;

import android.media.MediaFormat;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * What a phone has and Robolectric lacks, for tests: a microphone that hears a tone in real time,
 * a media framework that knows how long the file or URL it plays is, and pass-through codecs for
 * the MP3 decoder and AAC encoder the media engine asks for (their data is PCM).
 */
public final class TestDevice {
    private TestDevice() {
    }

    /** The microphone hears a 400 Hz tone of the given amplitude (16-bit mono at 16 kHz), delivered at real-time pace. */
    public static void microphone(final int amplitude) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long t;

            @Override
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                int n = Math.min(size, 3200) & ~1;
                for (int i = 0; i < n; i += 2) {
                    short s = tone(amplitude, t++);
                    b[offset + i] = (byte) s;
                    b[offset + i + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(n / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return n;
            }
        });
    }

    public static short tone(int amplitude, long i) {
        return (short) Math.round(amplitude * Math.sin(i * 2 * Math.PI / 40));
    }

    /** Players learn the duration of what they open: a WAV or an MP4 from its header, MP3 frames by count. */
    public static void mediaFramework() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(durationMs(bytes(name(source))), 0);
            }
        });
    }

    /** Decodes audio/mpeg and encodes AAC as pass-through over PCM. */
    public static void codecs() {
        ShadowMediaCodec.CodecConfig pass = new ShadowMediaCodec.CodecConfig(8192, 8192, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.put(in);
            }
        });
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_MPEG, pass);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, pass);
    }

    /** The MP3 at path decodes to pcm (mono, rate Hz). */
    public static void mp3(String path, short[] pcm, int rate) {
        ByteBuffer b = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.nativeOrder());
        b.asShortBuffer().put(pcm);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, rate, 1), b.array());
    }

    public static String name(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] bytes(String pathOrUrl) {
        try (InputStream in = pathOrUrl.startsWith("http") ? new URL(pathOrUrl).openStream() : new FileInputStream(new File(pathOrUrl))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static int durationMs(byte[] b) {
        if (b.length >= 44 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F') {
            int byteRate = ByteBuffer.wrap(b, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            return (int) ((b.length - 44) * 1000L / Math.max(1, byteRate));
        }
        // an MP4: its movie header (mvhd) gives timescale and duration
        for (int i = 4; i + 36 <= b.length && i < 65536; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                ByteBuffer h = ByteBuffer.wrap(b, i + 4, 32);
                boolean v1 = h.get() == 1;
                h.position(h.position() + (v1 ? 19 : 11));
                long scale = h.getInt() & 0xffffffffL, length = v1 ? h.getLong() : h.getInt() & 0xffffffffL;
                return (int) (length * 1000 / Math.max(1, scale));
            }
        }
        // MPEG-1 layer III frames of 1152 samples at 44.1 kHz, 128 kbit/s: 417 bytes each
        return b.length >= 4 && (b[0] & 0xff) == 0xff ? (int) (b.length / 417 * 1152 * 1000L / 44100) : 1000;
    }
}
