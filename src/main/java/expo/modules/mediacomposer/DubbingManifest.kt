/*
 * Gathers the video path, the original audio path, an optional background audio path and the
 * dubbing segments.
 */
package expo.modules.mediacomposer

internal data class DubbingManifest(
  val videoPath: String,
  val originalAudioPath: String,
  val backgroundAudioPath: String?,
  val segments: List<LocalDubbingSegmentManifest>,
)
