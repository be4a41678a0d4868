/*
 * Holds one user audio layer's frame placement, mix and fade windows, and PCM samples.
 */
package expo.modules.mediacomposer

internal data class PreparedUserLayer(
  val startFrame: Int,
  val insertFrameCount: Int,
  val mixWindowUs: TimeRangeUs,
  val fadeWindowUs: TimeRangeUs?,
  val pcm: ShortArray
)
