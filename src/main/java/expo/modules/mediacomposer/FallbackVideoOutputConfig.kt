/*
 * Width, height and frame rate that resolveFallbackVideoOutputConfig picks for the fallback
 * encoder.
 */
package expo.modules.mediacomposer

data class FallbackVideoOutputConfig(
  val width: Int,
  val height: Int,
  val frameRate: Double,
)
