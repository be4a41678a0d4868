/*
 * Converts an audio source into a 16 kHz mono 16-bit WAV file, placed in a speech-transient folder
 * under the cache directory, for speech recognition. prepare drives the path. MediaExtractor and
 * MediaCodec decode the audio track to raw PCM, and the bytes become 16-bit shorts. The channels
 * are then averaged to mono and the sample rate is converted: by linear interpolation when
 * upsampling, or by a polyphase Hann-windowed sinc low-pass when downsampling. Finally the samples
 * are written after a 44-byte RIFF header. Every failure becomes a ComposeException, and a file
 * already named is deleted; the result reports the file URI, duration and format.
 */
package expo.modules.mediacomposer

import android.content.Context
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.UUID
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Keeps only the Context, which it uses for the cache directory and for content URI access; each
 * prepare call is independent.
 */
class SpeechAudioPreparation(private val context: Context) {
  fun prepare(sourceUri: String): SpeechAudioPreparationResult {
    // Captured through the callback so that the catch block can delete a half-written file; it
    // stays null if the failure comes before the name is chosen.
    var outputFile: File? = null
    return try {
      prepareOrThrow(sourceUri) { createdFile ->
        outputFile = createdFile
      }
    } catch (throwable: Throwable) {
      runCatching { outputFile?.delete() }
      throw mapSpeechPreparationError(throwable)
    }
  }

  private fun prepareOrThrow(sourceUri: String, onOutputFileCreated: (File) -> Unit): SpeechAudioPreparationResult {
    val transientDirectory = File(context.cacheDir, TRANSIENT_DIRECTORY_NAME)
    // exists() is checked first because mkdirs returns false when the directory is already there.
    if (!transientDirectory.exists() && !transientDirectory.mkdirs()) {
      throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法创建语音识别临时目录")
    }

    // Decoding runs before the output file is named, so a failed decode leaves no file to clean
    // up.
    val rawPcm = decodeSourceToPcm16(sourceUri)
    val normalizedSamples = resamplePcm16(
      input = downmixToMonoPcm16(rawPcm.samples, rawPcm.channelCount),
      sourceSampleRate = rawPcm.sampleRate,
      targetSampleRate = TARGET_SAMPLE_RATE
    )
    val outputFile = File(
      transientDirectory,
      "speech-asr-${System.currentTimeMillis()}-${UUID.randomUUID()}$OUTPUT_FILE_EXTENSION"
    )
    // Reported before the write, so that a partial file left by a failing write is still deleted
    // by prepare.
    onOutputFileCreated(outputFile)
    writePcm16WavFile(normalizedSamples, TARGET_SAMPLE_RATE, TARGET_CHANNEL_COUNT, outputFile)
    // A usable WAV file must be larger than its 44-byte header.
    if (!outputFile.exists() || outputFile.length() <= 44L) {
      throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "语音识别临时 WAV 输出无效")
    }

    // The duration comes from the resampled samples, for example 32,000 samples at 16 kHz give
    // 2000 ms.
    return SpeechAudioPreparationResult(
      audioSourceUri = Uri.fromFile(outputFile).toString(),
      durationMillis = calculateDurationMillis(normalizedSamples, TARGET_SAMPLE_RATE),
      sampleRate = TARGET_SAMPLE_RATE,
      channels = TARGET_CHANNEL_COUNT,
      bitDepth = TARGET_BIT_DEPTH
    )
  }

  /**
   * Feeds extractor samples into a decoder and collects all output bytes in memory, then converts
   * them using the last PCM encoding reported. Sample rate and channel count start from the track
   * format and are replaced whenever the decoder announces a new output format.
   */
  internal fun decodeSourceToPcm16(sourceUri: String): DecodedRawPcm {
    val extractor = MediaExtractor()
    var decoder: MediaCodec? = null

    return try {
      extractor.setSpeechDataSource(context, sourceUri)
      val audioTrackIndex = findTrackIndex(extractor, "audio/")
      // The lambda throws its own ComposeException before require can build an
      // IllegalArgumentException, so a missing audio track surfaces as ASSET_NOT_FOUND.
      require(audioTrackIndex >= 0) {
        throw ComposeException(ComposeErrorCode.ASSET_NOT_FOUND, "未找到音频轨: $sourceUri")
      }

      extractor.selectTrack(audioTrackIndex)
      val inputFormat = extractor.getTrackFormat(audioTrackIndex)
      val mime = inputFormat.getString(MediaFormat.KEY_MIME)
        ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "音频轨缺少 MIME 信息: $sourceUri")

      decoder = MediaCodec.createDecoderByType(mime).apply {
        configure(inputFormat, null, null, 0)
        start()
      }

      var outputFormat = inputFormat
      // When the track format lacks a key, these start at 16 kHz, one channel and 16-bit PCM.
      var sampleRate = outputFormat.getIntegerOrDefault(MediaFormat.KEY_SAMPLE_RATE, TARGET_SAMPLE_RATE)
      var channelCount = outputFormat.getIntegerOrDefault(MediaFormat.KEY_CHANNEL_COUNT, TARGET_CHANNEL_COUNT)
      var pcmEncoding = outputFormat.getIntegerOrDefault(
        MediaFormat.KEY_PCM_ENCODING,
        AudioFormat.ENCODING_PCM_16BIT
      )
      val bufferInfo = MediaCodec.BufferInfo()
      val outputBytes = ByteArrayOutputStream()
      var isInputDrained = false
      var isOutputDrained = false

      // Each pass makes one input step and one output step, each waiting up to 10 ms, until an
      // output buffer carries END_OF_STREAM.
      while (!isOutputDrained) {
        if (!isInputDrained) {
          val inputBufferIndex = decoder.dequeueInputBuffer(10_000L)
          if (inputBufferIndex >= 0) {
            val inputBuffer = decoder.getInputBuffer(inputBufferIndex)
              ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取语音音频解码输入缓冲区")
            val sampleSize = extractor.readSampleData(inputBuffer, 0)
            // A negative size means the extractor has no samples left, and an empty buffer flagged
            // END_OF_STREAM tells the decoder to flush.
            if (sampleSize < 0) {
              decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
              isInputDrained = true
            } else {
              decoder.queueInputBuffer(
                inputBufferIndex,
                0,
                sampleSize,
                extractor.sampleTime,
                extractor.sampleFlags
              )
              extractor.advance()
            }
          }
        }

        when (val outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 10_000L)) {
          MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
            outputFormat = decoder.outputFormat
            sampleRate = outputFormat.getIntegerOrDefault(MediaFormat.KEY_SAMPLE_RATE, sampleRate)
            channelCount = outputFormat.getIntegerOrDefault(MediaFormat.KEY_CHANNEL_COUNT, channelCount)
            // The encoding falls back to 16-bit, not to its previous value, when the new format
            // omits the key.
            pcmEncoding = outputFormat.getIntegerOrDefault(
              MediaFormat.KEY_PCM_ENCODING,
              AudioFormat.ENCODING_PCM_16BIT
            )
          }

          MediaCodec.INFO_TRY_AGAIN_LATER -> Unit
          in 0..Int.MAX_VALUE -> {
            val outputBuffer = decoder.getOutputBuffer(outputIndex)
              ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取语音音频解码输出缓冲区")
            if (bufferInfo.size > 0) {
              val pcmBytes = ByteArray(bufferInfo.size)
              // Position and limit restrict the copy to the valid region that the codec reported.
              outputBuffer.position(bufferInfo.offset)
              outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
              outputBuffer.get(pcmBytes)
              outputBytes.write(pcmBytes)
            }
            // The buffer is released even when empty, and END_OF_STREAM is checked afterwards
            // because it can arrive on an empty buffer.
            decoder.releaseOutputBuffer(outputIndex, false)
            if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
              isOutputDrained = true
            }
          }
        }
      }

      val rawPcmBytes = outputBytes.toByteArray()
      DecodedRawPcm(
        samples = convertDecodedPcmToShortArray(rawPcmBytes, pcmEncoding),
        sampleRate = sampleRate,
        channelCount = channelCount
      )
    } catch (throwable: Throwable) {
      throw mapSpeechPreparationError(throwable)
    } finally {
      // Each release step has its own runCatching, so a failing stop still lets both releases run;
      // decoder is null if codec creation failed.
      runCatching { decoder?.stop() }
      runCatching { decoder?.release() }
      runCatching { extractor.release() }
    }
  }

  private companion object {
    const val TRANSIENT_DIRECTORY_NAME = "speech-transient"
    const val OUTPUT_FILE_EXTENSION = ".wav"
    const val TARGET_CHANNEL_COUNT = 1
    const val TARGET_SAMPLE_RATE = 16_000
    const val TARGET_BIT_DEPTH = 16
  }
}

/**
 * Averages the channels of each interleaved frame into one sample, and integer division truncates
 * toward zero: stereo (3, -2) gives 1 / 2 = 0. Trailing samples that do not fill a whole frame are
 * dropped, and with one channel or fewer the input array itself is returned.
 */
fun downmixToMonoPcm16(
  pcm: ShortArray,
  sourceChannelCount: Int
): ShortArray {
  if (sourceChannelCount <= 1) {
    return pcm
  }

  val frameCount = pcm.size / sourceChannelCount
  val mono = ShortArray(frameCount)

  for (frameIndex in 0 until frameCount) {
    var sum = 0
    val frameStart = frameIndex * sourceChannelCount
    for (channel in 0 until sourceChannelCount) {
      sum += pcm[frameStart + channel]
    }
    mono[frameIndex] = (sum / sourceChannelCount).toShort()
  }

  return mono
}

/**
 * Returns the input array itself when the rates match, when the source rate is not positive, or
 * when the input is empty. The output length is the input length scaled by the rate ratio, rounded
 * and at least 1: 44,100 samples at 44.1 kHz become 16,000 at 16 kHz.
 */
fun resamplePcm16(
  input: ShortArray,
  sourceSampleRate: Int,
  targetSampleRate: Int = SPEECH_TARGET_SAMPLE_RATE
): ShortArray {
  if (sourceSampleRate <= 0 || sourceSampleRate == targetSampleRate) {
    return input
  }

  if (input.isEmpty()) {
    return input
  }

  val targetFrameCount = (input.size.toDouble() * targetSampleRate / sourceSampleRate)
    .roundToInt()
    .coerceAtLeast(1)
  val resampled = ShortArray(targetFrameCount)

  // Upsampling needs no anti-aliasing filter.
  if (sourceSampleRate < targetSampleRate) {
    return resamplePcm16Linear(input, sourceSampleRate, targetSampleRate, targetFrameCount)
  }

  // When downsampling, each output sample is centered on its rounded source position, and the
  // first output simply copies the first input sample.
  val kernel = buildLowPassSincKernel(sourceSampleRate, targetSampleRate)
  for (targetIndex in 0 until targetFrameCount) {
    if (targetIndex == 0) {
      resampled[targetIndex] = input.first()
      continue
    }
    // The phase selects the weights whose fractional offset matches this output. From 44.1 kHz to
    // 16 kHz the gcd is 100, which gives 160 phases. Output 160 lands exactly on source 441, with
    // the same offset as output 0.
    val phaseIndex = targetIndex % kernel.phaseCount
    val sourceCenterIndex = (targetIndex.toDouble() * sourceSampleRate / targetSampleRate).roundToInt()
    resampled[targetIndex] = lowPassSincResamplePcm16(
      input = input,
      centerIndex = sourceCenterIndex,
      weights = kernel.weights[phaseIndex]
    )
  }

  return resampled
}

/**
 * Reads source position i * source / target and blends the floor sample with the next one by the
 * fractional part; the right neighbor is clamped to the last sample. From 8 kHz to 16 kHz, output
 * 3 sits at 1.5, halfway between inputs 1 and 2.
 */
private fun resamplePcm16Linear(
  input: ShortArray,
  sourceSampleRate: Int,
  targetSampleRate: Int,
  targetFrameCount: Int
): ShortArray {
  val resampled = ShortArray(targetFrameCount)

  for (targetIndex in 0 until targetFrameCount) {
    val scaledSourcePosition = targetIndex.toDouble() * sourceSampleRate / targetSampleRate
    val leftIndex = scaledSourcePosition.toInt().coerceIn(0, input.lastIndex)
    val rightIndex = minOf(leftIndex + 1, input.lastIndex)
    val fraction = scaledSourcePosition - leftIndex
    val interpolated = input[leftIndex] + ((input[rightIndex] - input[leftIndex]) * fraction)
    resampled[targetIndex] = clampPcm16(interpolated)
  }

  return resampled
}

// Builds one Hann-windowed sinc filter per output phase; the phase pattern repeats
// every targetSampleRate / gcd output samples.
private fun buildLowPassSincKernel(
  sourceSampleRate: Int,
  targetSampleRate: Int
): LowPassSincKernel {
  val divisor = greatestCommonDivisor(sourceSampleRate, targetSampleRate)
  val phaseCount = targetSampleRate / divisor
  val taps = (RESAMPLE_FILTER_RADIUS * 2) + 1
  // The cutoff, relative to the source rate, is half the target ratio scaled by 0.92. From 48 kHz
  // to 16 kHz that is 0.5 × (1/3) × 0.92 ≈ 0.153.
  val cutoff = 0.5 * targetSampleRate.toDouble() / sourceSampleRate.toDouble() * RESAMPLE_CUTOFF_ROLLOFF
  val weights = Array(phaseCount) { DoubleArray(0) }

  for (phaseIndex in 0 until phaseCount) {
    val scaledPosition = phaseIndex * (sourceSampleRate.toDouble() / targetSampleRate.toDouble())
    val centerIndex = scaledPosition.roundToInt()
    val phaseWeights = DoubleArray(taps)

    for (tapIndex in 0 until taps) {
      val sourceIndex = centerIndex + (tapIndex - RESAMPLE_FILTER_RADIUS)
      // distance is the exact fractional offset from this tap to the output position, which shifts
      // the sinc for each phase; taps 16 or more samples away get zero Hann weight.
      val distance = scaledPosition - sourceIndex
      val window = hannWindow(abs(distance) / RESAMPLE_FILTER_RADIUS.toDouble())
      phaseWeights[tapIndex] = (2.0 * cutoff) * sinc(2.0 * cutoff * distance) * window
    }

    weights[phaseIndex] = phaseWeights
  }

  return LowPassSincKernel(
    phaseCount = phaseCount,
    weights = weights
  )
}

/**
 * Sums 33 weighted taps, clamping edge indices to the first or last sample. Dividing by the weight
 * sum gives the filter unity gain at DC, and a near-zero weight sum yields silence.
 */
private fun lowPassSincResamplePcm16(
  input: ShortArray,
  centerIndex: Int,
  weights: DoubleArray
): Short {
  var accumulator = 0.0
  var weightSum = 0.0

  for (tapIndex in -RESAMPLE_FILTER_RADIUS..RESAMPLE_FILTER_RADIUS) {
    val sourceIndex = (centerIndex + tapIndex).coerceIn(0, input.lastIndex)
    val tapWeight = weights[tapIndex + RESAMPLE_FILTER_RADIUS]
    accumulator += input[sourceIndex] * tapWeight
    weightSum += tapWeight
  }

  if (abs(weightSum) < RESAMPLE_EPSILON) {
    return 0
  }

  return clampPcm16(accumulator / weightSum)
}

/**
 * Euclid's algorithm on absolute values; the result is at least 1, so two zero inputs never
 * produce a zero divisor.
 */
private fun greatestCommonDivisor(first: Int, second: Int): Int {
  var a = abs(first)
  var b = abs(second)
  while (b != 0) {
    val next = a % b
    a = b
    b = next
  }
  return a.coerceAtLeast(1)
}

/**
 * Normalized sinc, sin(πx)/(πx), which returns 1 near zero to avoid dividing 0 by 0.
 */
private fun sinc(value: Double): Double {
  if (abs(value) < RESAMPLE_EPSILON) {
    return 1.0
  }
  val scaledPi = PI * value
  return sin(scaledPi) / scaledPi
}

/**
 * Equals 1 at the center and falls to 0 at normalized distance 1 and beyond.
 */
private fun hannWindow(normalizedDistance: Double): Double {
  if (normalizedDistance >= 1.0) {
    return 0.0
  }
  return 0.5 + (0.5 * cos(PI * normalizedDistance))
}

/**
 * Rounds first, then clamps to the 16-bit range: 40000.0 becomes 32767.
 */
private fun clampPcm16(value: Double): Short {
  return value.roundToInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
}

/**
 * Writes a 44-byte PCM WAV header followed by little-endian samples, with the bit depth fixed at
 * 16. For 16,000 mono samples at 16 kHz, byteRate is 32,000, blockAlign is 2, dataSize is 32,000
 * and the RIFF size is 32,036.
 */
fun writePcm16WavFile(
  samples: ShortArray,
  sampleRate: Int,
  channels: Int,
  outputFile: File
) {
  outputFile.parentFile?.mkdirs()

  val byteRate = sampleRate * channels * (SPEECH_TARGET_BIT_DEPTH / 8)
  val blockAlign = channels * (SPEECH_TARGET_BIT_DEPTH / 8)
  val dataSize = samples.size * (SPEECH_TARGET_BIT_DEPTH / 8)
  val headerBuffer = ByteBuffer.allocate(WAV_HEADER_SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN)

  headerBuffer.putAscii("RIFF")
  // The RIFF chunk size counts everything after its first 8 bytes: 36 header bytes plus the data.
  headerBuffer.putInt(36 + dataSize)
  headerBuffer.putAscii("WAVE")
  headerBuffer.putAscii("fmt ")
  // An fmt chunk size of 16 and a format tag of 1 mark uncompressed PCM.
  headerBuffer.putInt(16)
  headerBuffer.putShort(1)
  headerBuffer.putShort(channels.toShort())
  headerBuffer.putInt(sampleRate)
  headerBuffer.putInt(byteRate)
  headerBuffer.putShort(blockAlign.toShort())
  headerBuffer.putShort(SPEECH_TARGET_BIT_DEPTH.toShort())
  headerBuffer.putAscii("data")
  headerBuffer.putInt(dataSize)

  FileOutputStream(outputFile).use { outputStream ->
    outputStream.write(headerBuffer.array())
    // All samples are buffered in memory and then written in one call.
    val dataBuffer = ByteBuffer.allocate(dataSize).order(ByteOrder.LITTLE_ENDIAN)
    for (sample in samples) {
      dataBuffer.putShort(sample)
    }
    outputStream.write(dataBuffer.array())
  }
}

private fun ByteBuffer.putAscii(value: String) {
  put(value.toByteArray(Charsets.US_ASCII))
}

/**
 * Content and file URIs go through the Context overload, and any other string, such as a bare
 * path, is passed as it stands.
 */
internal fun MediaExtractor.setSpeechDataSource(
  context: Context,
  sourceUri: String
) {
  val parsedUri = Uri.parse(sourceUri)
  when (parsedUri.scheme) {
    "content", "file" -> setDataSource(context, parsedUri, null)
    else -> setDataSource(sourceUri)
  }
}



/**
 * Float samples are clamped to ±1 and scaled by 32767. 8-bit samples are unsigned, centered at 128
 * and shifted left by 8, so 0xFF becomes 32512. Any other encoding is read as little-endian
 * 16-bit, and an odd trailing byte is ignored.
 */
internal fun convertDecodedPcmToShortArray(
  bytes: ByteArray,
  encoding: Int
): ShortArray {
  return when (encoding) {
    AudioFormat.ENCODING_PCM_FLOAT -> {
      val floatBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer()
      ShortArray(floatBuffer.remaining()) { index ->
        val floatValue = floatBuffer.get(index).coerceIn(-1.0f, 1.0f)
        (floatValue * Short.MAX_VALUE).roundToInt().toShort()
      }
    }

    AudioFormat.ENCODING_PCM_8BIT -> {
      ShortArray(bytes.size) { index ->
        val unsignedSample = bytes[index].toInt() and 0xFF
        ((unsignedSample - 128) shl 8).toShort()
      }
    }

    else -> {
      val shortBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
      ShortArray(shortBuffer.remaining()) { index -> shortBuffer.get(index) }
    }
  }
}

/**
 * Rounded milliseconds: 24,000 samples at 16 kHz give 1500, and a rate that is not positive gives
 * 0.
 */
internal fun calculateDurationMillis(
  samples: ShortArray,
  sampleRate: Int
): Int {
  if (sampleRate <= 0) {
    return 0
  }
  return ((samples.size * 1000.0) / sampleRate).roundToInt()
}

/**
 * A ComposeException passes through unchanged. FileNotFoundException is tested before its parent
 * IOException and maps to ASSET_NOT_FOUND. An IOException whose lowercased message mentions "no
 * space" or "enospc" maps to INSUFFICIENT_STORAGE. Every other error becomes EXPORT_FAILED, which
 * keeps the original message when it has one and keeps the cause.
 */
internal fun mapSpeechPreparationError(error: Throwable): ComposeException {
  return when (error) {
    is ComposeException -> error
    is FileNotFoundException -> ComposeException(
      ComposeErrorCode.ASSET_NOT_FOUND,
      error.message ?: "语音识别源音频不存在",
      error
    )

    is IOException -> {
      val normalizedMessage = error.message.orEmpty().lowercase(Locale.US)
      if (normalizedMessage.contains("no space") || normalizedMessage.contains("enospc")) {
        ComposeException(
          ComposeErrorCode.INSUFFICIENT_STORAGE,
          "设备存储空间不足，无法准备语音识别音频",
          error
        )
      } else {
        ComposeException(
          ComposeErrorCode.EXPORT_FAILED,
          error.message ?: "语音识别音频准备失败",
          error
        )
      }
    }

    else -> ComposeException(
      ComposeErrorCode.EXPORT_FAILED,
      error.message ?: "语音识别音频准备失败",
      error
    )
  }
}

private const val SPEECH_TARGET_SAMPLE_RATE = 16_000
private const val SPEECH_TARGET_CHANNELS = 1
private const val SPEECH_TARGET_BIT_DEPTH = 16
private const val WAV_HEADER_SIZE_BYTES = 44
private const val CODEC_TIMEOUT_US = 10_000L
/**
 * A radius of 16 gives 33 taps per output sample.
 */
private const val RESAMPLE_FILTER_RADIUS = 16
private const val RESAMPLE_CUTOFF_ROLLOFF = 0.92
private const val RESAMPLE_EPSILON = 1e-8
