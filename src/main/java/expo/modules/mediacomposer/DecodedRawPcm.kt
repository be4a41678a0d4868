/*
 * Carries decoded 16-bit samples with the rate and channel count needed to read them.
 */
package expo.modules.mediacomposer

internal data class DecodedRawPcm(
  val samples: ShortArray,
  val sampleRate: Int,
  val channelCount: Int,
)
