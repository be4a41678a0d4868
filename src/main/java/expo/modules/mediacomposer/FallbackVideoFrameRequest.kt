/*
 * One output frame: the source key, the time read from that source, and the frame's output
 * timestamp.
 */
package expo.modules.mediacomposer

data class FallbackVideoFrameRequest(
  val sourceKey: String,
  val sourceTimeUs: Long,
  val presentationTimeUs: Long,
)
