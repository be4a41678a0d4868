/*
 * Holds the file paths for an end card: a template video path that is always present, plus
 * template audio and opinion audio paths that may be null.
 */
package expo.modules.mediacomposer

data class EndcardManifest(
  val templateVideoPath: String,
  val templateAudioPath: String?,
  val opinionAudioPath: String?,
)
