/*
 * One segment: a source key, its own duration, and the duration it fills in the output.
 */
package expo.modules.mediacomposer

data class FallbackVideoSegmentSpec(
  val sourceKey: String,
  val sourceDurationUs: Long,
  val targetDurationUs: Long,
)
