/*
 * Chroma byte order written by argbToYuv420: separate U and V planes, or interleaved UV pairs.
 */
package expo.modules.mediacomposer

enum class FallbackYuv420Layout {
  PLANAR,
  SEMI_PLANAR,
}
