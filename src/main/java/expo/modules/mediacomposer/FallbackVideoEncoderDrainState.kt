/*
 * Mutable drain state: whether the muxer started, and the output track index (default -1).
 */
package expo.modules.mediacomposer

internal data class FallbackVideoEncoderDrainState(
  var muxerStarted: Boolean = false,
  var outputTrackIndex: Int = -1,
)
