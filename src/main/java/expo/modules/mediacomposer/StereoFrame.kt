/*
 * Pairs a left and a right float sample; ZERO holds both at 0.0.
 */
package expo.modules.mediacomposer

internal data class StereoFrame(
  val left: Float,
  val right: Float
) {
  companion object {
    val ZERO = StereoFrame(0.0f, 0.0f)
  }
}
