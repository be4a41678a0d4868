package expo.modules.mediacomposer

/**
 * Pairs a gain for the original audio with one for background audio.
 */
data class AudioTrackGains(
  val originalGain: Float,
  val backgroundGain: Float,
)
