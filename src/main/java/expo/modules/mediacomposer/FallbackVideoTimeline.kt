/*
 * Expands an ordered list of segments into one frame request per output frame at a fixed frame
 * interval. Segments are laid back to back in output time. Within each segment, the source time
 * wraps around, so a short source loops to fill a longer target.
 */
package expo.modules.mediacomposer

import kotlin.math.floor
import kotlin.math.max

fun buildFallbackFrameTimeline(
  segments: List<FallbackVideoSegmentSpec>,
  frameRate: Double,
): List<FallbackVideoFrameRequest> {
  if (segments.isEmpty() || frameRate <= 0.0) {
    return emptyList()
  }

  // The frame duration is truncated to whole microseconds and is at least 1; at 30 fps it is
  // 33333.
  val frameDurationUs = max(1L, (1_000_000.0 / frameRate).toLong())
  val requests = mutableListOf<FallbackVideoFrameRequest>()
  var outputOffsetUs = 0L

  for (segment in segments) {
    // A segment with no usable duration emits no frames but still advances the offset by any
    // positive target duration, so later segments keep their place.
    if (segment.targetDurationUs <= 0L || segment.sourceDurationUs <= 0L) {
      outputOffsetUs += max(0L, segment.targetDurationUs)
      continue
    }

    // This is the ceiling of target/frameDuration, giving at least one frame. For a target of
    // 100000 at 33333, floor(99999/33333)+1 = 4 frames, at 0, 33333, 66666 and 99999.
    val frameCount = max(
      1,
      floor((segment.targetDurationUs - 1).toDouble() / frameDurationUs).toInt() + 1,
    )

    for (frameIndex in 0 until frameCount) {
      val framePresentationOffsetUs = frameIndex * frameDurationUs
      // Loop the source when the target is longer than the source.
      val sourceTimeUs = framePresentationOffsetUs % segment.sourceDurationUs
      requests += FallbackVideoFrameRequest(
        sourceKey = segment.sourceKey,
        sourceTimeUs = sourceTimeUs,
        presentationTimeUs = outputOffsetUs + framePresentationOffsetUs,
      )
    }

    // The next segment starts exactly at this segment's target end, not after its last frame plus
    // one interval.
    outputOffsetUs += segment.targetDurationUs
  }

  return requests
}
