/*
 * Holds the helpers for the fallback video encoder. They pick the output size and frame rate from
 * the first segment signature and choose a YUV 4:2:0 codec color format. They also convert ARGB
 * pixels into YUV bytes in the layout that matches that format, and round frame dimensions up to
 * even values so that whole 2x2 chroma blocks fit.
 */
package expo.modules.mediacomposer

import android.media.MediaCodecInfo

/**
 * Only the first signature is used, and an empty list yields the defaults. An odd rotationBucket
 * swaps width and height, so bucket 1 with 1920x1080 gives 1080x1920. A missing or non-positive
 * frame rate falls back to defaultFrameRate.
 */
internal fun resolveFallbackVideoOutputConfig(
  signatures: List<VideoSegmentSignature>,
  defaultWidth: Int,
  defaultHeight: Int,
  defaultFrameRate: Double,
): FallbackVideoOutputConfig {
  val firstSignature = signatures.firstOrNull()
  val isRotatedOrientation = (firstSignature?.rotationBucket ?: 0) % 2 == 1
  val resolvedWidth = if (isRotatedOrientation) {
    firstSignature?.height ?: defaultWidth
  } else {
    firstSignature?.width ?: defaultWidth
  }
  val resolvedHeight = if (isRotatedOrientation) {
    firstSignature?.width ?: defaultHeight
  } else {
    firstSignature?.height ?: defaultHeight
  }
  val resolvedFrameRate = firstSignature?.frameRate?.takeIf { it > 0.0 } ?: defaultFrameRate

  return FallbackVideoOutputConfig(
    width = normalizeFallbackVideoDimension(resolvedWidth, defaultWidth),
    height = normalizeFallbackVideoDimension(resolvedHeight, defaultHeight),
    frameRate = resolvedFrameRate,
  )
}

/**
 * Preference order is semi-planar, then planar, then flexible, and null is returned when none of
 * them is supported. Flexible is filled with the semi-planar byte layout.
 */
fun selectFallbackVideoColorFormat(
  supportedColorFormats: IntArray,
): FallbackVideoColorFormat? {
  if (supportedColorFormats.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
    return FallbackVideoColorFormat(
      codecColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
      layout = FallbackYuv420Layout.SEMI_PLANAR,
    )
  }

  if (supportedColorFormats.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
    return FallbackVideoColorFormat(
      codecColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
      layout = FallbackYuv420Layout.PLANAR,
    )
  }

  if (supportedColorFormats.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)) {
    return FallbackVideoColorFormat(
      codecColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
      layout = FallbackYuv420Layout.SEMI_PLANAR,
    )
  }

  return null
}

/**
 * The output holds width*height luma bytes followed by a quarter of that per chroma plane; for
 * example, 4x2 gives 8 Y, 2 U and 2 V bytes, 12 bytes in all. Alpha is ignored.
 */
fun argbToYuv420(
  argb: IntArray,
  width: Int,
  height: Int,
  layout: FallbackYuv420Layout,
): ByteArray {
  val frameSize = width * height
  val chromaSize = frameSize / 4
  val yuv = ByteArray(frameSize + chromaSize * 2)
  var yIndex = 0
  // For PLANAR, U fills from frameSize and V from frameSize+chromaSize; SEMI_PLANAR writes U and V
  // alternately from frameSize, and vIndex goes unused.
  var uIndex = frameSize
  var vIndex = frameSize + chromaSize

  for (y in 0 until height) {
    for (x in 0 until width) {
      val color = argb[y * width + x]
      val r = color shr 16 and 0xff
      val g = color shr 8 and 0xff
      val b = color and 0xff
      // BT.601 limited-range RGB to YUV in fixed-point arithmetic.
      val yValue = ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
      val uValue = ((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128
      val vValue = ((112 * r - 94 * g - 18 * b + 128) shr 8) + 128

      // Clamping keeps values in 0..255 before narrowing to a byte.
      yuv[yIndex++] = yValue.coerceIn(0, 255).toByte()

      // Chroma is subsampled 2x2: one U/V pair per even row and column.
      if (y % 2 == 0 && x % 2 == 0) {
        when (layout) {
          FallbackYuv420Layout.PLANAR -> {
            yuv[uIndex++] = uValue.coerceIn(0, 255).toByte()
            yuv[vIndex++] = vValue.coerceIn(0, 255).toByte()
          }
          FallbackYuv420Layout.SEMI_PLANAR -> {
            yuv[uIndex++] = uValue.coerceIn(0, 255).toByte()
            yuv[uIndex++] = vValue.coerceIn(0, 255).toByte()
          }
        }
      }
    }
  }

  return yuv
}

/**
 * A non-positive value is replaced by the fallback, and odd results are rounded up; for example,
 * 1079 becomes 1080, and 0 with a fallback of 721 becomes 722.
 */
fun normalizeFallbackVideoDimension(value: Int, fallback: Int): Int {
  val absolute = if (value > 0) value else fallback
  return if (absolute % 2 == 0) absolute else absolute + 1
}
