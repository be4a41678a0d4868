/*
 * Pairs a video asset's duration in microseconds with its segment signature value.
 */
package expo.modules.mediacomposer

internal data class PreparedVideoAsset(
  val durationUs: Long,
  val signature: VideoSegmentSignature
)
