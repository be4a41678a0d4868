package expo.modules.mediacomposer

import android.content.Context
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

/**
 * Turns an audio source into a 16 kHz, mono, 16-bit WAV file under the cache directory.
 */
class SpeechAudioPreparation(private val context: Context) {
  fun prepare(sourceUri: String): SpeechAudioPreparationResult {
    // Set from inside prepareOrThrow so the catch can delete a partially written file.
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
    if (!transientDirectory.exists() && !transientDirectory.mkdirs()) {
      throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法创建语音识别临时目录")
    }

    val rawPcm = decodeSourceToPcm16(sourceUri)
    val normalizedSamples = resamplePcm16(
      input = downmixToMonoPcm16(rawPcm.samples, rawPcm.channelCount),
      sourceSampleRate = rawPcm.sampleRate,
      targetSampleRate = TARGET_SAMPLE_RATE
    )
    // The timestamp plus a random UUID keeps concurrent preparations from sharing a file name.
    val outputFile = File(
      transientDirectory,
      "speech-asr-${System.currentTimeMillis()}-${UUID.randomUUID()}$OUTPUT_FILE_EXTENSION"
    )
    // Reported before writing, so a write that fails midway still gets its file removed.
    onOutputFileCreated(outputFile)
    writePcm16WavFile(normalizedSamples, TARGET_SAMPLE_RATE, TARGET_CHANNEL_COUNT, outputFile)
    // A usable WAV file must be larger than its 44-byte header.
    if (!outputFile.exists() || outputFile.length() <= 44L) {
      throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "语音识别临时 WAV 输出无效")
    }

    return SpeechAudioPreparationResult(
      uri = Uri.fromFile(outputFile).toString(),
      durationMs = calculateDurationMillis(normalizedSamples, TARGET_SAMPLE_RATE),
      sampleRate = TARGET_SAMPLE_RATE,
      channelCount = TARGET_CHANNEL_COUNT,
      bitDepth = TARGET_BIT_DEPTH
    )
  }

  internal fun decodeSourceToPcm16(sourceUri: String): DecodedRawPcm {
    val extractor = MediaExtractor()
    var decoder: MediaCodec? = null

    return try {
      extractor.setSpeechDataSource(context, sourceUri)
      val audioTrackIndex = extractor.findTrackIndex("audio/")
      // The message lambda throws first, so a missing track surfaces as ASSET_NOT_FOUND rather
      // than IllegalArgumentException.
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

      // Input-format values are provisional; INFO_OUTPUT_FORMAT_CHANGED replaces them with what
      // the decoder actually emits.
      var outputFormat = inputFormat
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

      while (!isOutputDrained) {
        if (!isInputDrained) {
          // The 10,000 µs timeout keeps the loop alternating between feeding input and draining
          // output.
          val inputBufferIndex = decoder.dequeueInputBuffer(10_000L)
          if (inputBufferIndex >= 0) {
            val inputBuffer = decoder.getInputBuffer(inputBufferIndex)
              ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取语音音频解码输入缓冲区")
            val sampleSize = extractor.readSampleData(inputBuffer, 0)
            if (sampleSize < 0) {
              // An empty end-of-stream buffer lets the decoder flush its remaining output.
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

        // Other negative status codes match no branch and are simply polled again.
        when (val outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 10_000L)) {
          MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
            outputFormat = decoder.outputFormat
            sampleRate = outputFormat.getIntegerOrDefault(MediaFormat.KEY_SAMPLE_RATE, sampleRate)
            channelCount = outputFormat.getIntegerOrDefault(MediaFormat.KEY_CHANNEL_COUNT, channelCount)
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
              // Position and limit confine the copy to the valid region of the buffer.
              outputBuffer.position(bufferInfo.offset)
              outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
              outputBuffer.get(pcmBytes)
              outputBytes.write(pcmBytes)
            }
            decoder.releaseOutputBuffer(outputIndex, false)
            // Data in the end-of-stream buffer has already been copied above before the loop
            // stops.
            if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
              isOutputDrained = true
            }
          }
        }
      }

      // The whole decoded stream is held in memory, and conversion uses the last reported
      // encoding.
      val rawPcmBytes = outputBytes.toByteArray()
      DecodedRawPcm(
        samples = convertDecodedPcmToShortArray(rawPcmBytes, pcmEncoding),
        sampleRate = sampleRate,
        channelCount = channelCount
      )
    } catch (throwable: Throwable) {
      throw mapSpeechPreparationError(throwable)
    } finally {
      // Each step is isolated so a stop that throws, such as on an unstarted codec, cannot skip
      // release.
      runCatching { decoder?.stop() }
      runCatching { decoder?.release() }
      runCatching { extractor.release() }
    }
  }

  private companion object {
    const val TRANSIENT_DIRECTORY_NAME = "speech-transient"
    const val OUTPUT_FILE_EXTENSION = ".wav"
    const val TARGET_CHANNEL_COUNT = 1
    /**
     * At 16 kHz mono 16-bit, one second of audio is 32,000 bytes after the header.
     */
    const val TARGET_SAMPLE_RATE = 16_000
    const val TARGET_BIT_DEPTH = 16
  }
}
