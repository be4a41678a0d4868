/*
 * Records a video segment's file path, target and source durations, and signature.
 */
package expo.modules.mediacomposer

internal data class PreparedVideoSegment(
  val path: String,
  val targetDurationUs: Long,
  val sourceDurationUs: Long,
  val signature: VideoSegmentSignature
)
