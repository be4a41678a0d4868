/*
 * Half-open microsecond span: with start 100 and duration 50, contains accepts 100 through 149 but
 * not 150.
 */
package expo.modules.mediacomposer

data class TimeRangeUs(
  val startUs: Long,
  val durationUs: Long
) {
  val endExclusiveUs: Long
    get() = startUs + durationUs

  operator fun contains(presentationTimeUs: Long): Boolean {
    return presentationTimeUs in startUs until endExclusiveUs
  }
}
