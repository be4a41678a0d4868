package expo.modules.mediacomposer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong

internal fun MediaFormat.getIntegerOrDefault(key: String, defaultValue: Int): Int {
  return if (containsKey(key)) getInteger(key) else defaultValue
}

/**
 * Returns the first track whose MIME type starts with prefix, such as "audio/", or -1 if no track
 * matches.
 */
internal fun findTrackIndex(extractor: MediaExtractor, prefix: String): Int {
  for (index in 0 until extractor.trackCount) {
    val mime = extractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME)
    if (mime?.startsWith(prefix) == true) {
      return index
    }
  }
  return -1
}

// Converts decoder output (float, unsigned 8-bit or little-endian 16-bit PCM) to 16-bit samples.
internal fun convertDecodedPcmToShortArray(
  bytes: ByteArray,
  channelCount: Int,
  encoding: Int
): ShortArray {
  return when (encoding) {
    // Floats are clamped to [-1, 1] before scaling, so out-of-range decoder output saturates
    // instead of wrapping. For example, 0.5 becomes 16384.
    AudioFormat.ENCODING_PCM_FLOAT -> {
      val floatBuffer = ByteBuffer.wrap(bytes)
        .order(ByteOrder.LITTLE_ENDIAN)
        .asFloatBuffer()
      ShortArray(floatBuffer.remaining()) { index ->
        (floatBuffer.get(index).coerceIn(-1f, 1f) * Short.MAX_VALUE).roundToInt().toShort()
      }
    }

    // Unsigned 8-bit has silence at 128. Recentering and shifting left by 8 maps 0x00 to -32768
    // and 0xFF to 32512.
    AudioFormat.ENCODING_PCM_8BIT -> {
      ShortArray(bytes.size) { index ->
        (((bytes[index].toInt() and 0xFF) - 128) shl 8).toShort()
      }
    }

    else -> {
      val shortBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
      ShortArray(shortBuffer.remaining()) { shortBuffer.get(it) }
    }
  }
}

private const val AUDIO_SAMPLE_RATE = 44_100
private const val AUDIO_CHANNEL_COUNT = 2

// Keeps the first two channels; mono is duplicated to both sides.
internal fun normalizeToStereo(pcm: ShortArray, sourceChannelCount: Int): ShortArray {
  // A non-positive channel count and stereo input are both returned unchanged, as the same array.
  if (sourceChannelCount <= 0 || sourceChannelCount == AUDIO_CHANNEL_COUNT) {
    return pcm
  }

  // A trailing partial frame is dropped.
  val sourceFrameCount = pcm.size / sourceChannelCount
  val stereo = ShortArray(sourceFrameCount * AUDIO_CHANNEL_COUNT)
  for (frame in 0 until sourceFrameCount) {
    val sourceOffset = frame * sourceChannelCount
    val left = pcm[sourceOffset]
    val right = if (sourceChannelCount > 1) pcm[sourceOffset + 1] else left
    stereo[frame * AUDIO_CHANNEL_COUNT] = left
    stereo[frame * AUDIO_CHANNEL_COUNT + 1] = right
  }
  return stereo
}

// Linear-interpolation resampling of interleaved stereo PCM.
internal fun resampleStereoPcm(
  pcm: ShortArray,
  sourceSampleRate: Int,
  targetSampleRate: Int
): ShortArray {
  if (sourceSampleRate <= 0 || sourceSampleRate == targetSampleRate) {
    return pcm
  }
  // Empty input is returned as is, which keeps the frame-count math below from working on zero
  // frames.
  if (pcm.isEmpty()) {
    return pcm
  }

  val sourceFrameCount = stereoFrameCount(pcm)
  // For example, 48000 source frames from 48 kHz give round(48000 * 44100 / 48000) = 44100 target
  // frames. The minimum of 1 keeps very short input from disappearing.
  val targetFrameCount = (sourceFrameCount * targetSampleRate.toDouble() / sourceSampleRate.toDouble())
    .roundToInt()
    .coerceAtLeast(1)
  val resampled = ShortArray(targetFrameCount * AUDIO_CHANNEL_COUNT)

  for (frame in 0 until targetFrameCount) {
    // For example, upsampling 22050 Hz to 44100 Hz puts target frame 3 at source position 1.5,
    // halfway between source frames 1 and 2.
    val sourcePosition = frame * sourceSampleRate.toDouble() / targetSampleRate.toDouble()
    val leftFrameIndex = sourcePosition.toInt().coerceIn(0, sourceFrameCount - 1)
    // On the last source frame both neighbours are the same frame, so the tail holds its final
    // value.
    val rightFrameIndex = (leftFrameIndex + 1).coerceAtMost(sourceFrameCount - 1)
    val ratio = (sourcePosition - leftFrameIndex).toFloat()
    val left = sampleStereoFrame(pcm, leftFrameIndex)
    val right = sampleStereoFrame(pcm, rightFrameIndex)
    resampled[frame * AUDIO_CHANNEL_COUNT] = interpolateShort(left.left, right.left, ratio)
    resampled[frame * AUDIO_CHANNEL_COUNT + 1] = interpolateShort(left.right, right.right, ratio)
  }
  return resampled
}

private fun interpolateShort(start: Float, end: Float, fraction: Float): Short {
  return (start + ((end - start) * fraction))
    .roundToInt()
    .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
    .toShort()
}

/**
 * Out-of-range indices and empty input give silence. getOrElse covers a missing right sample in
 * odd-length arrays.
 */
internal fun sampleStereoFrame(pcm: ShortArray, frameIndex: Int): StereoFrame {
  if (pcm.isEmpty()) {
    return StereoFrame.ZERO
  }
  val sourceFrameCount = stereoFrameCount(pcm)
  if (frameIndex !in 0 until sourceFrameCount) {
    return StereoFrame.ZERO
  }

  val sourceOffset = frameIndex * AUDIO_CHANNEL_COUNT
  return StereoFrame(
    left = pcm.getOrElse(sourceOffset) { 0 }.toFloat(),
    right = pcm.getOrElse(sourceOffset + 1) { 0 }.toFloat()
  )
}

/**
 * Counts whole interleaved frames. An odd trailing sample is ignored.
 */
internal fun stereoFrameCount(pcm: ShortArray): Int = pcm.size / AUDIO_CHANNEL_COUNT

/**
 * Input is expected on the 16-bit scale already. Values are rounded and saturated, so 40000.0
 * becomes 32767.
 */
internal fun clampFloatStereoToShorts(pcm: FloatArray): ShortArray {
  return ShortArray(pcm.size) { index ->
    pcm[index].roundToInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
  }
}

internal fun concatenatePcm(parts: List<ShortArray>): ShortArray {
  val total = parts.sumOf { it.size }
  val merged = ShortArray(total)
  var offset = 0
  parts.forEach { part ->
    part.copyInto(merged, destinationOffset = offset)
    offset += part.size
  }
  return merged
}

/**
 * Uses the fixed output format of 44.1 kHz stereo. 88200 shorts make 44100 frames, which is
 * 1_000_000 us. Integer division truncates.
 */
internal fun pcmDurationUs(pcm: ShortArray): Long {
  if (pcm.isEmpty()) {
    return 0L
  }
  return stereoFrameCount(pcm) * 1_000_000L / AUDIO_SAMPLE_RATE
}

internal fun durationUsToFrameCount(durationUs: Long): Int {
  if (durationUs <= 0L) {
    return 0
  }
  // Truncates, so 500_000 us gives 22050 frames.
  return (durationUs * AUDIO_SAMPLE_RATE / 1_000_000L).toInt()
}

internal fun secondsToUs(seconds: Double): Long = (seconds * 1_000_000.0).roundToLong()

internal fun frameIndexToTimeUs(frameIndex: Int): Long = frameIndex.toLong() * 1_000_000L / AUDIO_SAMPLE_RATE

internal fun framesToTimeUs(frameCount: Long): Long = frameCount * 1_000_000L / AUDIO_SAMPLE_RATE

internal fun describeVideoSignature(signature: VideoSegmentSignature): String {
  // Locale.US keeps "." as the decimal separator whatever the device locale, so equal signatures
  // give equal strings.
  return String.format(
    Locale.US,
    "%s|%dx%d|%.3ffps|rot=%d|sync=%s|cfg=%s",
    signature.codec,
    signature.width,
    signature.height,
    signature.frameRate,
    signature.rotationBucket,
    signature.startsWithSyncSample,
    signature.codecConfigSignature.ifEmpty { "none" }
  )
}

// Roughly pixels * fps / 6, clamped to 2-8 Mbps.
internal fun computeFallbackVideoBitrate(width: Int, height: Int, frameRate: Double): Int {
  // For example, 1280x720 at 30 fps gives 4_608_000 bps. 1920x1080 at 30 fps gives 10_368_000 bps,
  // which clamps to 8_000_000.
  val targetFps = maxOf(1.0, frameRate).roundToLong()
  val estimated = width.toLong() * height.toLong() * targetFps / 6L
  return estimated.coerceIn(2_000_000L, 8_000_000L).toInt()
}

// Rotates the frame, then scales it to cover the output size (center crop on black).
internal fun normalizeVideoBitmap(
  sourceBitmap: Bitmap,
  outputWidth: Int,
  outputHeight: Int,
  rotationDegrees: Int
): Bitmap {
  // Also true for -360 and 720, so no new bitmap is created for those.
  val rotated = if (rotationDegrees % 360 == 0) {
    sourceBitmap
  } else {
    val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
    Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height, matrix, true)
  }
  // This can return sourceBitmap itself. The caller must not assume a new bitmap.
  if (rotated.width == outputWidth && rotated.height == outputHeight) {
    return rotated
  }

  return Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888).also { output ->
    val canvas = Canvas(output)
    val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    canvas.drawColor(android.graphics.Color.BLACK)
    // The larger ratio fills both dimensions, so the overflow is cropped equally on both sides.
    // For example, 1280x720 into 720x1280 scales by 1.78 to 2276x1280, with left = -778.
    val scale = max(
      outputWidth.toFloat() / rotated.width.toFloat(),
      outputHeight.toFloat() / rotated.height.toFloat()
    )
    val scaledWidth = rotated.width * scale
    val scaledHeight = rotated.height * scale
    val left = (outputWidth - scaledWidth) / 2f
    val top = (outputHeight - scaledHeight) / 2f
    canvas.drawBitmap(
      rotated,
      null,
      RectF(left, top, left + scaledWidth, top + scaledHeight),
      paint
    )
    // Only the intermediate rotated copy is recycled. sourceBitmap stays owned by the caller.
    if (rotated !== sourceBitmap) {
      rotated.recycle()
    }
  }
}

internal fun bitmapToYuv420(bitmap: Bitmap, layout: FallbackYuv420Layout): ByteArray {
  val pixels = IntArray(bitmap.width * bitmap.height)
  bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
  return argbToYuv420(pixels, bitmap.width, bitmap.height, layout)
}

internal fun queueVideoFrame(
  encoder: MediaCodec,
  frameBytes: ByteArray,
  presentationTimeUs: Long,
  assertNotCancelled: () -> Unit
) {
  // Retries every 10 ms until an input buffer frees up, checking for cancellation on each try.
  while (true) {
    assertNotCancelled()
    val inputIndex = encoder.dequeueInputBuffer(10_000L)
    if (inputIndex >= 0) {
      val inputBuffer = encoder.getInputBuffer(inputIndex)
        ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取 fallback 视频编码输入缓冲区")
      if (inputBuffer.capacity() < frameBytes.size) {
        throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "fallback 视频编码输入缓冲区容量不足")
      }
      // Resets position and limit so the frame is written from offset 0.
      inputBuffer.clear()
      inputBuffer.put(frameBytes)
      encoder.queueInputBuffer(inputIndex, 0, frameBytes.size, presentationTimeUs, 0)
      return
    }
  }
}

// Queues an empty end-of-stream buffer one frame after the last frame.
internal fun signalVideoEndOfStream(
  encoder: MediaCodec,
  lastPresentationTimeUs: Long,
  frameRate: Double,
  assertNotCancelled: () -> Unit
) {
  // For example, 30 fps gives 33333 us. Placing end of stream one frame after the last frame keeps
  // its timestamp distinct from that frame.
  val frameDurationUs = maxOf(1L, (1_000_000.0 / maxOf(1.0, frameRate)).roundToLong())
  val endPresentationTimeUs = lastPresentationTimeUs + frameDurationUs
  while (true) {
    assertNotCancelled()
    val inputIndex = encoder.dequeueInputBuffer(10_000L)
    if (inputIndex >= 0) {
      encoder.queueInputBuffer(
        inputIndex,
        0,
        0,
        endPresentationTimeUs,
        android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM
      )
      return
    }
  }
}

internal fun drainVideoEncoder(
  encoder: MediaCodec,
  muxer: MediaMuxer,
  bufferInfo: MediaCodec.BufferInfo,
  state: FallbackVideoEncoderDrainState,
  untilEos: Boolean,
  assertNotCancelled: () -> Unit
) {
  // With untilEos false, this returns on the first empty poll. With true, it keeps polling until
  // the end-of-stream flag arrives.
  while (true) {
    assertNotCancelled()
    val outputIndex = encoder.dequeueOutputBuffer(bufferInfo, 10_000L)
    when {
      outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
        if (!untilEos) {
          return
        }
      }

      // The muxer is started only once, on the first format change. Later format changes are
      // ignored.
      outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
        if (state.muxerStarted) {
          continue
        }
        state.outputTrackIndex = muxer.addTrack(encoder.outputFormat)
        muxer.start()
        state.muxerStarted = true
      }

      outputIndex >= 0 -> {
        val encodedBuffer = encoder.getOutputBuffer(outputIndex)
          ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取 fallback 视频编码输出缓冲区")
        // Empty buffers, such as a bare end-of-stream buffer, are not written. Data arriving
        // before the muxer starts is an error.
        if (bufferInfo.size > 0) {
          if (!state.muxerStarted || state.outputTrackIndex < 0) {
            throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "fallback 视频 muxer 尚未启动")
          }
          encodedBuffer.position(bufferInfo.offset)
          encodedBuffer.limit(bufferInfo.offset + bufferInfo.size)
          muxer.writeSampleData(state.outputTrackIndex, encodedBuffer, bufferInfo)
        }
        // The flag is read before the buffer is released.
        val endOfStream = (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
        encoder.releaseOutputBuffer(outputIndex, false)
        if (endOfStream) {
          return
        }
      }
    }
  }
}

internal fun byteBufferHex(buffer: ByteBuffer): String {
  // The duplicate leaves the caller's position untouched. Bytes are read from index 0 up to the
  // limit, not from the current position.
  val duplicate = buffer.duplicate()
  duplicate.position(0)
  val bytes = ByteArray(duplicate.remaining())
  duplicate.get(bytes)
  return bytes.joinToString(separator = "") { byte ->
    "%02x".format(Locale.US, byte.toInt() and 0xFF)
  }
}

internal fun mapError(error: Throwable): ComposeException {
  return when (error) {
    is ComposeException -> error
    is FileNotFoundException -> ComposeException(
      code = ComposeErrorCode.ASSET_NOT_FOUND,
      message = error.message ?: "素材文件不存在",
      cause = error
    )
    is IOException -> {
      val message = error.message.orEmpty()
      val normalized = message.lowercase(Locale.US)
      // Matched case-insensitively against the exception message.
      if (normalized.contains("no space") || normalized.contains("enospc")) {
        ComposeException(
          ComposeErrorCode.INSUFFICIENT_STORAGE,
          "设备存储空间不足，无法完成本地合成",
          error
        )
      } else {
        ComposeException(
          ComposeErrorCode.EXPORT_FAILED,
          error.message ?: "Android 本地合成失败",
          error
        )
      }
    }
    else -> ComposeException(
      ComposeErrorCode.EXPORT_FAILED,
      error.message ?: "Android 本地合成失败",
      error
    )
  }
}
