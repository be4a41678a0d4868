/*
 * Checks the pure timing and video export rules. These cover looping a source over a target span
 * and mapping its samples into the timeline, merging time ranges, and laying out fallback frames
 * per segment. They also cover deciding whether segments can pass through without re-encoding, and
 * the size, color format and bitrate of the fallback encoder. avc is the shared base signature,
 * and each case changes one field of it with copy().
 */
package expo.modules.mediacomposer

import android.media.MediaCodecInfo.CodecCapabilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TimelineAndExportRulesTest {
  @Test
  fun sourceLoopsToFillItsTargetAndSamplesMapIntoWindows() {
    // A 4 s source fills 10 s starting at 1 s: two full copies at 1 s and 5 s, then a 2 s
    // remainder at 9 s, so the windows end at 11 s.
    val windows = buildLoopingTimelineWindows(4_000_000, 10_000_000, 1_000_000)
    assertEquals(
      listOf(TimelineWindow(0, 4_000_000, 1_000_000), TimelineWindow(0, 4_000_000, 5_000_000), TimelineWindow(0, 2_000_000, 9_000_000)),
      windows,
    )
    // A sample 1.5 s into the last window lands at 9 + 1.5 = 10.5 s. A sample at 2.0 s sits at the
    // window's exclusive end and is dropped.
    assertEquals(10_500_000L, mapSampleIntoWindow(windows[2], 1_500_000))
    assertNull(mapSampleIntoWindow(windows[2], 2_000_000))
    // The ranges are sorted, the empty range at 30 is dropped, and touching or overlapping ranges
    // merge: 0–10, 10–15 and 12–22 become 0–22.
    assertEquals(
      listOf(TimeRangeUs(0, 22), TimeRangeUs(40, 5)),
      normalizeTimeRanges(listOf(TimeRangeUs(10, 5), TimeRangeUs(40, 5), TimeRangeUs(0, 10), TimeRangeUs(30, 0), TimeRangeUs(12, 10))),
    )
  }

  @Test
  fun fallbackFramesFollowSegmentTargets() {
    // At 30 fps a frame falls every 33,333 µs. Segment a has a 50 ms source and a 100 ms target,
    // so it gets frames at 0, 33,333, 66,666 and 99,999 µs, with its source time wrapping modulo
    // 50,000 to 16,666 and 49,999. Segment b has an empty source and yields no frames, but it
    // still pushes c's start to 140,000 µs.
    val frames = buildFallbackFrameTimeline(
      listOf(FallbackVideoSegmentSpec("a", 50_000, 100_000), FallbackVideoSegmentSpec("b", 0, 40_000), FallbackVideoSegmentSpec("c", 1_000_000, 40_000)),
      30.0,
    )
    assertEquals(
      listOf("a" to 0L, "a" to 33_333L, "a" to 16_666L, "a" to 49_999L, "c" to 0L, "c" to 33_333L),
      frames.map { it.sourceKey to it.sourceTimeUs },
    )
    assertEquals(listOf(0L, 33_333L, 66_666L, 99_999L, 140_000L, 173_333L), frames.map { it.presentationTimeUs })
  }

  /**
   * The base signature. Its codec config string is compared as given.
   */
  private val avc = VideoSegmentSignature("video/avc", 720, 1280, 30.0, 0, "csd-0:0123456789abcdef0123ff|csd-1:68ee")

  @Test
  fun passthroughNeedsSegmentsThatShareOneFormat() {
    fun reason(vararg later: VideoSegmentSignature) = videoPassthroughBlockedReason(false, listOf(avc, *later))
    assertNull(reason(avc))
    // A config that differs only near its end still passes, and so does 29.97 fps against 30. A
    // difference at the start of the config is a mismatch.
    assertNull(reason(avc.copy(codecConfigSignature = "csd-0:0123456789abcdef0123aa|csd-1:68ee", frameRate = 29.97)))
    assertEquals("codec-config-mismatch", reason(avc.copy(codecConfigSignature = "csd-0:ff23456789abcdef0123ff|csd-1:68ee")))
    assertEquals("codec-mismatch", reason(avc.copy(codec = "video/hevc")))
    assertEquals("dimension-mismatch", reason(avc.copy(width = 1080)))
    assertEquals("rotation-mismatch", reason(avc.copy(rotationBucket = 1)))
    assertEquals("segment-not-sync-safe", reason(avc.copy(startsWithSyncSample = false)))
    // 25 fps is too far from 30 to pass.
    assertEquals("frame-rate-mismatch", reason(avc.copy(frameRate = 25.0)))
    // With the first argument true and no signatures, passthrough is blocked for missing
    // signatures.
    assertEquals("missing-video-signature", videoPassthroughBlockedReason(true, emptyList()))

    // Two matching signatures with both flags true reuse samples. A blank config with the first
    // flag false selects the H.264 fallback re-encode.
    assertEquals(VideoExportPlan.PASSTHROUGH_SAMPLE_REUSE, selectVideoExportPlan(true, true, listOf(avc, avc)))
    val blank = avc.copy(codecConfigSignature = "")
    assertEquals("h264-fallback-reencode", selectVideoExportPlan(false, true, listOf(blank, blank)).wireValue)
  }

  @Test
  fun fallbackEncoderSettings() {
    // Rotation bucket 1 swaps 1920×1081 to portrait, and the odd 1081 is raised to the even 1082.
    // A frame rate of 0 falls back to the given 30.
    assertEquals(
      FallbackVideoOutputConfig(1082, 1920, 30.0),
      resolveFallbackVideoOutputConfig(listOf(avc.copy(width = 1920, height = 1081, rotationBucket = 1, frameRate = 0.0)), 720, 1280, 30.0),
    )
    // With no signatures, the given defaults are used.
    assertEquals(FallbackVideoOutputConfig(720, 1280, 30.0), resolveFallbackVideoOutputConfig(emptyList(), 720, 1280, 30.0))
    // Planar is chosen even though flexible comes first. When no YUV 420 format is offered,
    // nothing is chosen.
    assertEquals(
      FallbackYuv420Layout.PLANAR,
      selectFallbackVideoColorFormat(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible, CodecCapabilities.COLOR_FormatYUV420Planar))!!.layout,
    )
    assertNull(selectFallbackVideoColorFormat(intArrayOf(CodecCapabilities.COLOR_Format32bitABGR8888)))
    // 1280×720 at 30 fps gives 4,608,000, which is a sixth of the pixel rate. 1920×1080 gives
    // 8,000,000, below the 10,368,000 the same ratio would give.
    assertEquals(4_608_000, computeFallbackVideoBitrate(1280, 720, 30.0))
    assertEquals(8_000_000, computeFallbackVideoBitrate(1920, 1080, 30.0))
    // A 4×2 ARGB image becomes 8 luma bytes plus 4 chroma bytes, that is width × height × 3 / 2.
    assertEquals(12, argbToYuv420(IntArray(8), 4, 2, FallbackYuv420Layout.SEMI_PLANAR).size)
  }
}
