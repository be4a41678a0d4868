/*
 * Names a template video, an optional template audio and a list of user recording paths.
 */
package expo.modules.mediacomposer

data class DiscussionManifest(
  val templateVideoPath: String,
  val templateAudioPath: String?,
  val userRecordingPaths: List<String>,
)
