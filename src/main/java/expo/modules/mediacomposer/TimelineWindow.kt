/*
 * Places a source span at a destination start, so the destination end is that start plus the
 * source duration.
 */
package expo.modules.mediacomposer

data class TimelineWindow(
  val sourceStartUs: Long,
  val sourceDurationUs: Long,
  val destinationStartUs: Long
) {
  val destinationEndExclusiveUs: Long
    get() = destinationStartUs + sourceDurationUs
}
