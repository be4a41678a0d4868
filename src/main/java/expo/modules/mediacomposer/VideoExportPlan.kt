package expo.modules.mediacomposer

/**
 * Serialize with wireValue, not name, because the two strings differ.
 */
enum class VideoExportPlan(
  val wireValue: String
) {
  PASSTHROUGH_SAMPLE_REUSE("passthrough-sample-reuse"),
  H264_FALLBACK_REENCODE("h264-fallback-reencode")
}
