/*
 * Places source media time on an output timeline, all in microseconds. Loop windows tile the
 * source from its start until a target length is filled. Sample timestamps are shifted by a
 * window's offset, and a separate helper sorts and merges overlapping ranges.
 */
package expo.modules.mediacomposer

internal fun buildLoopingTimelineWindows(
  sourceDurationUs: Long,
  targetDurationUs: Long,
  destinationStartUs: Long,
): List<TimelineWindow> {
  // Non-positive lengths return empty; a zero source length would otherwise never advance the
  // cursor.
  if (sourceDurationUs <= 0L || targetDurationUs <= 0L) {
    return emptyList()
  }

  val windows = mutableListOf<TimelineWindow>()
  var destinationCursorUs = 0L
  while (destinationCursorUs < targetDurationUs) {
    val remainingDurationUs = targetDurationUs - destinationCursorUs
    // Source 4s, target 10s gives windows of 4s, 4s and 2s at offsets 0s, 4s and 8s past
    // destinationStartUs.
    val loopDurationUs = minOf(sourceDurationUs, remainingDurationUs)
    windows +=
      TimelineWindow(
        sourceStartUs = 0L,
        sourceDurationUs = loopDurationUs,
        destinationStartUs = destinationStartUs + destinationCursorUs,
      )
    destinationCursorUs += loopDurationUs
  }

  return windows
}
internal fun mapSampleIntoWindow(
  window: TimelineWindow,
  samplePresentationTimeUs: Long,
): Long? {
  if (samplePresentationTimeUs < window.sourceStartUs) {
    return null
  }

  val offsetUs = samplePresentationTimeUs - window.sourceStartUs
  // The window end is exclusive, so a sample exactly at sourceStartUs + sourceDurationUs maps to
  // null.
  if (offsetUs >= window.sourceDurationUs) {
    return null
  }

  return window.destinationStartUs + offsetUs
}
internal fun normalizeTimeRanges(ranges: List<TimeRangeUs>): List<TimeRangeUs> {
  if (ranges.isEmpty()) {
    return emptyList()
  }

  val sortedRanges = ranges
    .filter { range -> range.durationUs > 0L }
    .sortedBy { range -> range.startUs }
    .toMutableList()

  if (sortedRanges.isEmpty()) {
    return emptyList()
  }

  val normalized = mutableListOf<TimeRangeUs>()
  var currentRange = sortedRanges.first()

  sortedRanges.drop(1).forEach { nextRange ->
    if (nextRange.startUs <= currentRange.endExclusiveUs) {
      currentRange =
        TimeRangeUs(
          startUs = currentRange.startUs,
          durationUs = maxOf(currentRange.endExclusiveUs, nextRange.endExclusiveUs) - currentRange.startUs,
        )
      return@forEach
    }

    normalized += currentRange
    currentRange = nextRange
  }

  normalized += currentRange
  return normalized
}
internal fun rewritePresentationTimeUs(
  samplePresentationTimeUs: Long,
  sourceWindowStartUs: Long,
  destinationStartUs: Long,
): Long {
  // Unlike mapSampleIntoWindow, this has no bounds check, so times before the window give earlier
  // results.
  return destinationStartUs + (samplePresentationTimeUs - sourceWindowStartUs)
}
