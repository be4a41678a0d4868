/*
 * Describes one composed output file: its location, duration, size, video export details and
 * segment signatures.
 */
package expo.modules.mediacomposer

data class ComposeResponse(
  val outputUri: String,
  val durationMs: Int,
  val videoReencoded: Boolean,
  val videoExportPlan: String,
  val videoPassthroughBlockedReason: String?,
  val videoSegmentSignatures: List<String>,
  val fileSizeBytes: Long,
) {
  /**
   * Keys mirror the property names, and a null videoPassthroughBlockedReason stays in the map as a
   * null value.
   */
  fun asMap(): Map<String, Any?> = mapOf(
    "outputUri" to outputUri,
    "durationMs" to durationMs,
    "videoReencoded" to videoReencoded,
    "videoExportPlan" to videoExportPlan,
    "videoPassthroughBlockedReason" to videoPassthroughBlockedReason,
    "videoSegmentSignatures" to videoSegmentSignatures,
    "fileSizeBytes" to fileSizeBytes,
  )
}
