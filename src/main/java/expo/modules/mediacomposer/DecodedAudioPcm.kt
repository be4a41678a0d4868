/*
 * Couples decoded 16-bit PCM samples with the audio's duration, durationUs.
 */
package expo.modules.mediacomposer

internal data class DecodedAudioPcm(
  val pcm: ShortArray,
  val durationUs: Long,
)
