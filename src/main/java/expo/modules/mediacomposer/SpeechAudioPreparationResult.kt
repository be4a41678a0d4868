/*
 * Carries an audio source URI with its duration, sample rate, channel count and bit depth, and
 * flattens them into a map keyed by property name.
 */
package expo.modules.mediacomposer

data class SpeechAudioPreparationResult(
  val audioSourceUri: String,
  val durationMillis: Int,
  val sampleRate: Int,
  val channels: Int,
  val bitDepth: Int
) {
  fun asMap(): Map<String, Any> {
    return mapOf(
      "audioSourceUri" to audioSourceUri,
      "durationMillis" to durationMillis,
      "sampleRate" to sampleRate,
      "channels" to channels,
      "bitDepth" to bitDepth
    )
  }
}
