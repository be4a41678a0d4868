package com.gallabex.me.ui.study4learn;

import android.Manifest;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;

import com.gallabex.me.AppDriver;
import com.gallabex.me.media.TestDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPausedSystemClock;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's microphone for tests that record. Robolectric's AudioRecord answers every read at
 * once and SystemClock.sleep only moves its clock on, so a recorder's read loop would write without
 * end and its tick thread would flood the main thread. Here the microphone delivers silence at the
 * real rate (or a tone), and SystemClock.sleep off the main thread takes real time: use the test class with
 * {@code @Config(shadows = Microphone.RealSleep.class)} and call {@link #install()}.
 */
public final class Microphone {
    private Microphone() {
    }

    /** The microphone, and the user's leave to record and store (granted as the permission dialog would). */
    public static void install() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        hears(0);
    }

    /** The microphone hears a 400 Hz tone of that amplitude (0: silence), at the real rate. */
    public static void hears(final int amplitude) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            long t;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                pace(record, size);
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = TestDevice.tone(amplitude, t++);
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                pace(record, size * 2);
                for (int i = 0; i < size; i++) {
                    data[offset + i] = TestDevice.tone(amplitude, t++);
                }
                return size;
            }
        });
    }

    static void pace(AudioRecord record, int bytes) {
        long perSecond = Math.max(1, record.getSampleRate()) * Math.max(1, record.getChannelCount()) * 2L;
        try {
            Thread.sleep(Math.max(1, bytes * 1000L / perSecond));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Presses the view on screen, holds it for ms of real time, and lets it go (AppDriver.hold). */
    public static void hold(AppDriver app, String target, long ms) {
        app.hold(target, ms);
        app.waitFor(1500);
    }

    /** SystemClock.sleep: real time off the main thread, Robolectric's clock on it. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                ShadowPausedSystemClock.sleep(ms);
                return;
            }
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
