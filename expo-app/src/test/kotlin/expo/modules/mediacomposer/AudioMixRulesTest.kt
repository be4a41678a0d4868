/*
 * Checks the media composer's pure audio helpers against hand-traced numbers. The first two tests
 * cover mixing: how a user insert is fitted into its window and given a fade, and which gains the
 * tracks get at a given moment. The last two cover format work: bringing decoded PCM to 16-bit
 * stereo at 44.1 kHz, and reducing speech to mono 16 kHz PCM that is written as a WAV file whose
 * header fields are read back.
 */
package expo.modules.mediacomposer

import android.media.AudioFormat
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AudioMixRulesTest {
  @Test
  fun userInsertIsCutToItsWindowAndFadesOut() {
    // A 5 s insert against a 4 s limit is cut to 4 s and fades over its last 300 ms, from 3.7 s to
    // 4.0 s. The 2 s insert below fits, so it keeps its length and gets no fade.
    assertEquals(
      Part1AudioMixDecision(4_000_000, 4_000_000, true, TimeRangeUs(3_700_000, 300_000)),
      resolvePart1AudioMixDecision(5_000_000, 4_000_000, 10_000_000, false),
    )
    assertEquals(
      Part1AudioMixDecision(2_000_000, 4_000_000, false, null),
      resolvePart1AudioMixDecision(2_000_000, 4_000_000, 10_000_000, false),
    )
    // the video's end limits the window; a short insert fades over its whole length
    assertEquals(
      Part1AudioMixDecision(200_000, 1_000_000, true, TimeRangeUs(0, 200_000)),
      resolvePart1AudioMixDecision(200_000, 4_000_000, 1_000_000, true),
    )
    // A zero-length insert gives no decision at all rather than an empty one, and so does a
    // negative third argument.
    assertNull(resolvePart1AudioMixDecision(0, 4_000_000, 10_000_000, false))
    assertNull(resolvePart1AudioMixDecision(5_000_000, 4_000_000, -1, false))
  }

  @Test
  fun gainsSwapOriginalForBackgroundInsideInsertsAndRampTheFade() {
    // One insert covering 1.0 s up to, but not including, 2.0 s.
    val inserts = listOf(TimeRangeUs(1_000_000, 1_000_000))
    // One microsecond before the insert the pair is (1, 0). At its first microsecond it flips to
    // (0, 1), and at 2.0 s, the exclusive end, it is (1, 0) again.
    assertEquals(AudioTrackGains(1f, 0f), resolveBedGainsAt(999_999, inserts))
    assertEquals(AudioTrackGains(0f, 1f), resolveBedGainsAt(1_000_000, inserts))
    assertEquals(AudioTrackGains(1f, 0f), resolveBedGainsAt(2_000_000, inserts))

    val fade = TimeRangeUs(3_700_000, 300_000)
    // The user gain ramps linearly across the fade: 1 at its start, 0.5 halfway at 3.85 s and 0 at
    // its end. With no fade range it stays at 1.
    assertEquals(1f, resolveUserGainAt(3_700_000, fade), 0f)
    assertEquals(0.5f, resolveUserGainAt(3_850_000, fade), 1e-6f)
    assertEquals(0f, resolveUserGainAt(4_000_000, fade), 0f)
    assertEquals(1f, resolveUserGainAt(9_000_000, null), 0f)
  }

  @Test
  fun pcmIsBroughtToStereo44100AndClamped() {
    // Each mono sample is copied into both the left and the right channel.
    assertArrayEquals(shortArrayOf(1, 1, 2, 2), normalizeToStereo(shortArrayOf(1, 2), 1))
    // Doubling the rate from 22,050 to 44,100 Hz turns 8 samples into 16.
    assertEquals(16, resampleStereoPcm(ShortArray(8), 22_050, 44_100).size)
    // Values beyond the 16-bit range saturate at 32767 and -32768 instead of wrapping.
    assertArrayEquals(shortArrayOf(32767, -32768), clampFloatStereoToShorts(floatArrayOf(40_000f, -40_000f)))
    // 88,200 interleaved shorts are 44,100 stereo frames, which is one second at 44.1 kHz. Going
    // the other way, 500,000 µs is 22,050 frames.
    assertEquals(1_000_000L, pcmDurationUs(ShortArray(88_200)))
    assertEquals(22_050, durationUsToFrameCount(500_000))
    // A single little-endian float of 0.5 becomes 16384, which is half of 32768.
    val floats = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(0.5f).array()
    assertArrayEquals(shortArrayOf(16384), convertDecodedPcmToShortArray(floats, AudioFormat.ENCODING_PCM_FLOAT))
    // 8-bit PCM is unsigned and centred on 128, so a byte of 0 maps to the lowest 16-bit value.
    assertArrayEquals(shortArrayOf(-32768), convertDecodedPcmToShortArray(byteArrayOf(0), AudioFormat.ENCODING_PCM_8BIT))
  }

  @Test
  fun speechAudioIsMono16kWav() {
    // Each two-channel frame is averaged: (100+300)/2 = 200 and (-50-150)/2 = -100. The lone
    // trailing 7 is not a whole frame and is dropped.
    assertArrayEquals(shortArrayOf(200, -100), downmixToMonoPcm16(shortArrayOf(100, 300, -50, -150, 7), 2))
    // One second of a constant 1000 at 44.1 kHz resamples to 16,000 samples. It keeps its level
    // and measures 1000 ms at 16 kHz.
    val mono = resamplePcm16(ShortArray(44_100) { 1000 }, 44_100)
    assertEquals(16_000, mono.size)
    assertEquals(1000, mono[8_000].toInt())
    assertEquals(1000, calculateDurationMillis(mono, 16_000))

    val wav = File(Files.createTempDirectory("wav").toFile(), "a.wav")
    writePcm16WavFile(mono, 16_000, 1, wav)
    // 16,000 mono 16-bit samples make 32,000 data bytes after a 44-byte header. Offset 4 holds 36
    // plus the data size, offset 28 holds the byte rate 16,000 × 1 × 2, and offset 40 holds the
    // data size.
    val header = ByteBuffer.wrap(wav.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
    assertEquals(44L + 32_000, wav.length())
    assertEquals(36 + 32_000, header.getInt(4))
    assertEquals(32_000, header.getInt(28))
    assertEquals(32_000, header.getInt(40))
  }
}
