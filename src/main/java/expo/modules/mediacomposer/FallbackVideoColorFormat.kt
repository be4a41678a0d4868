/*
 * Pairs a MediaCodec color format constant with the byte layout used to fill it.
 */
package expo.modules.mediacomposer

data class FallbackVideoColorFormat(
  val codecColorFormat: Int,
  val layout: FallbackYuv420Layout,
)
