/*
 * Builds a finished MP4 on the device from a composition manifest made of a dubbed part one, an
 * optional discussion part and an endcard, each pairing a template or source video with mixed
 * audio. compose first decodes every audio source to 44.1 kHz interleaved stereo 16-bit PCM, mixes
 * each part in floating point, joins the parts and encodes them to an AAC intermediate file next
 * to the output. The parts' video then takes one of two routes. It is copied sample by sample into
 * the output beside that AAC track, or, when the plan or a runtime timestamp check rules copying
 * out, it is redrawn frame by frame and re-encoded as H.264 into a second intermediate file before
 * the final mux. Every long loop polls a volatile cancel flag, and every failure deletes the
 * partial files and is rethrown as a ComposeException.
 */
package expo.modules.mediacomposer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * The cancel flag is never reset, so once cancel has been called, every later compose on the same
 * instance fails at its first check.
 */
internal class AndroidMediaComposer(
  private val manifest: LocalCompositionManifestPayload,
) {
  /**
   * Volatile so that a write from cancel on another thread is seen by the composing thread at its
   * next assertNotCancelled check.
   */
  @Volatile
  private var isCancelled = false

  /**
   * Only sets the flag. Work stops at the next check, which throws a CANCELLED ComposeException,
   * so compose's error path then removes the output and the intermediates.
   */
  fun cancel() {
    isCancelled = true
  }

  /**
   * Runs the whole export synchronously and returns the output description. On any failure both
   * the output and the intermediate audio are deleted and the error is rethrown through mapError.
   */
  fun compose(): ComposeResponse {
    val outputFile = manifest.output.outputFile
    // The intermediate AAC file sits in the output's directory, e.g. clip.mp4 gives
    // clip.audio.mp4. The finally block deletes it whether the export succeeds or not.
    val intermediateAudioFile = File(outputFile.parentFile, "${outputFile.nameWithoutExtension}.audio.mp4")

    try {
      ensureOutputDirectory()
      // Stale files from an earlier run are removed before anything is written.
      deleteIfExists(outputFile)
      deleteIfExists(intermediateAudioFile)

      // All audio is decoded, mixed and joined here before any encoding, so the whole mixed track
      // is held in memory as one ShortArray.
      val composition = prepareComposition()
      encodeAudioTrack(
        pcm = composition.mixedAudioPcm,
        outputFile = intermediateAudioFile,
        bitrate = manifest.output.audioBitrate,
      )

      // These three values start from the planned outcome and are overwritten if sample reuse is
      // rejected at run time, so the response reports what was actually written.
      var fallbackUsed = composition.videoPlan == VideoExportPlan.H264_FALLBACK_REENCODE
      var planKind = composition.videoPlan.wireValue
      var passthroughBlockedReason = composition.videoPassthroughBlockedReason

      when (composition.videoPlan) {
        VideoExportPlan.PASSTHROUGH_SAMPLE_REUSE -> {
          try {
            muxWithSampleReuse(composition.videoSegments, intermediateAudioFile, outputFile)
          } catch (error: SampleReuseRejectedException) {
            deleteIfExists(outputFile)
            fallbackUsed = true
            planKind = VideoExportPlan.H264_FALLBACK_REENCODE.wireValue
            passthroughBlockedReason = "sample-reuse-runtime-rejected"
            muxWithFallbackReencode(composition.videoSegments, intermediateAudioFile, outputFile)
          }
        }

        VideoExportPlan.H264_FALLBACK_REENCODE -> {
          muxWithFallbackReencode(composition.videoSegments, intermediateAudioFile, outputFile)
        }
      }

      // durationMs is the sum of the segments' target durations truncated to milliseconds, e.g.
      // 12_345_678 us gives 12345.
      return ComposeResponse(
        outputUri = outputFile.toURI().toString(),
        durationMs = (composition.totalDurationUs / 1000L).toInt(),
        videoReencoded = fallbackUsed,
        videoExportPlan = planKind,
        videoPassthroughBlockedReason = passthroughBlockedReason,
        videoSegmentSignatures = composition.videoSegments.map { segment ->
          describeVideoSignature(segment.signature)
        },
        fileSizeBytes = outputFile.length(),
      )
    } catch (error: Throwable) {
      // Cleanup comes before mapping so that a failed or cancelled run leaves no partial output
      // behind.
      deleteIfExists(outputFile)
      deleteIfExists(intermediateAudioFile)
      throw mapError(error)
    } finally {
      // This also runs on success, where the AAC file is no longer needed once it has been muxed
      // into the output.
      deleteIfExists(intermediateAudioFile)
    }
  }

  /**
   * Builds the parts in playback order and pairs each audio part with a video segment whose target
   * duration follows that part's audio length. For part one, the original video's length sets both
   * values. This keeps the concatenated audio and the stitched video aligned.
   */
  private fun prepareComposition(): PreparedComposition {
    assertNotCancelled()

    val originalVideo = readVideoAsset(manifest.dubbing.videoPath)
    val part1DurationUs = originalVideo.durationUs
    // Part one's audio is cut to the original video's length, so that video is used at its own
    // duration.
    val audioSegments = mutableListOf(buildPart1Audio(part1DurationUs))
    val videoSegments = mutableListOf(
      PreparedVideoSegment(
        path = manifest.dubbing.videoPath,
        targetDurationUs = part1DurationUs,
        sourceDurationUs = originalVideo.durationUs,
        signature = originalVideo.signature,
      ),
    )

    manifest.discussion?.let { discussion ->
      val discussionVideo = readVideoAsset(discussion.templateVideoPath)
      val discussionAudio = buildDiscussionAudio(discussion, discussionVideo.durationUs)

      // A discussion whose mixed audio is empty adds neither audio nor video, so the part is
      // skipped entirely. The audio comes back empty when its computed duration is zero or less,
      // or shorter than one audio frame.
      if (discussionAudio.isNotEmpty()) {
        audioSegments += discussionAudio
        videoSegments += PreparedVideoSegment(
          path = discussion.templateVideoPath,
          targetDurationUs = pcmDurationUs(discussionAudio),
          sourceDurationUs = discussionVideo.durationUs,
          signature = discussionVideo.signature,
        )
      }
    }

    // The endcard is always appended, even when its audio is empty; its video segment then gets a
    // target duration of zero.
    val endcardVideo = readVideoAsset(manifest.endcard.templateVideoPath)
    val endcardAudio = buildEndcardAudio(manifest.endcard, endcardVideo.durationUs)
    audioSegments += endcardAudio
    videoSegments += PreparedVideoSegment(
      path = manifest.endcard.templateVideoPath,
      targetDurationUs = pcmDurationUs(endcardAudio),
      sourceDurationUs = endcardVideo.durationUs,
      signature = endcardVideo.signature,
    )

    // The plan depends on whether a discussion was configured, not on whether its audio was
    // appended. The plan and the blocked reason both see the same signature list.
    val hasDiscussionContent = manifest.discussion != null
    val videoPlan = selectVideoExportPlan(
      hasDiscussion = hasDiscussionContent,
      requiresAudioProcessing = true,
      segmentSignatures = videoSegments.map { it.signature },
    )

    return PreparedComposition(
      mixedAudioPcm = concatenatePcm(audioSegments),
      totalDurationUs = videoSegments.sumOf { it.targetDurationUs },
      videoSegments = videoSegments,
      videoPlan = videoPlan,
      videoPassthroughBlockedReason = videoPassthroughBlockedReason(
        hasDiscussion = hasDiscussionContent,
        segmentSignatures = videoSegments.map { it.signature },
      ),
    )
  }

  /**
   * Mixes part one. The original track and the optional background are scaled by bed gains, which
   * are looked up against the time windows of the user layers that play. Each recording is added
   * at its start time with its own gain curve. All sums stay in float until the final clamp.
   */
  private fun buildPart1Audio(part1DurationUs: Long): ShortArray {
    val originalAudio = decodeAudioToStereoPcm(manifest.dubbing.originalAudioPath)
    val backgroundAudio = manifest.dubbing.backgroundAudioPath?.let(::decodeAudioToStereoPcm)
    // The video sets the output length, e.g. 2_000_000 us gives 88_200 stereo frames and 176_400
    // floats. The original audio is read as silence past its end and is cut if it runs longer.
    val frameCount = durationUsToFrameCount(part1DurationUs)
    val outputSamples = FloatArray(frameCount * 2)

    // Each segment is decoded in full before mixing. A null mix decision drops the segment, so it
    // neither plays nor adds a window to the bed gains.
    val activeSegments = manifest.dubbing.segments.mapNotNull { segment ->
      assertNotCancelled()
      val audio = decodeAudioToStereoPcm(segment.audioPath)
      val insertStartUs = secondsToUs(segment.startTimeSeconds)
      val manifestDurationUs = secondsToUs(segment.availableDurationSeconds)
      // What is left of the video after the insert point, clamped to zero when a segment starts
      // past the video's end.
      val maxInsertDurationUs = max(0L, part1DurationUs - insertStartUs)
      val mixDecision = resolvePart1AudioMixDecision(
        recordingDurationUs = audio.durationUs,
        availableDurationUs = manifestDurationUs,
        remainingVideoUs = maxInsertDurationUs,
        fadeOutRequested = segment.fadeOutAtEnd,
      ) ?: return@mapNotNull null

      PreparedUserLayer(
        startFrame = durationUsToFrameCount(insertStartUs),
        insertFrameCount = durationUsToFrameCount(mixDecision.userInsertDurationUs),
        mixWindowUs = TimeRangeUs(
          startUs = insertStartUs,
          durationUs = mixDecision.mixWindowDurationUs,
        ),
        fadeWindowUs = mixDecision.fadeOutWindowUs,
        pcm = audio.pcm,
      )
    }

    // Only the kept segments' mix windows are passed on, so the bed-gain lookup below sees only
    // layers that actually play.
    val ttsWindows = normalizeTimeRanges(activeSegments.map { it.mixWindowUs })

    for (frameIndex in 0 until frameCount) {
      // Cancellation is checked once per 44_100 frames, i.e. once per second of output. The
      // per-frame loop stays cheap but still stops promptly.
      if (frameIndex % 44100 == 0) {
        assertNotCancelled()
      }

      val trackTimeUs = frameIndexToTimeUs(frameIndex)
      val gains = resolveBedGainsAt(trackTimeUs, ttsWindows)
      val originalFrame = sampleStereoFrame(originalAudio.pcm, frameIndex)
      val backgroundFrame = backgroundAudio?.let { sampleStereoFrame(it.pcm, frameIndex) } ?: StereoFrame.ZERO

      var left =
        originalFrame.left * gains.originalGain +
          backgroundFrame.left * gains.backgroundGain
      var right =
        originalFrame.right * gains.originalGain +
          backgroundFrame.right * gains.backgroundGain

      activeSegments.forEach { segment ->
        val localFrame = frameIndex - segment.startFrame
        if (localFrame < 0 || localFrame >= segment.insertFrameCount) {
          return@forEach
        }

        val samples = sampleStereoFrame(segment.pcm, localFrame)
        // The gain is looked up on the recording's own clock, so the fade window is measured from
        // the segment start rather than from the track start.
        val userGain = resolveUserGainAt(
          presentationTimeUs = frameIndexToTimeUs(localFrame),
          fadeWindowUs = segment.fadeWindowUs,
        )
        left += samples.left * userGain
        right += samples.right * userGain
      }

      val targetIndex = frameIndex * 2
      outputSamples[targetIndex] = left
      outputSamples[targetIndex + 1] = right
    }

    // Rounds and clamps the float mix to 16-bit, so overlapping loud layers clip instead of
    // wrapping around.
    return clampFloatStereoToShorts(outputSamples)
  }

  /**
   * Mixes the discussion part. The optional template audio loops for the whole part, while the
   * user recordings, joined end to end in list order, play once from the start. The part lasts as
   * long as the longest of the template video, the template audio and the joined recordings. For
   * example, a 10 s video, 3 s of template audio and 12 s of recordings give 12 s, with the
   * template audio played four times.
   */
  private fun buildDiscussionAudio(
    discussion: DiscussionManifest,
    templateVideoDurationUs: Long,
  ): ShortArray {
    val templateAudio = discussion.templateAudioPath?.let(::decodeAudioToStereoPcm)
    val recordedAudio = discussion.userRecordingPaths
      .map { path ->
        assertNotCancelled()
        decodeAudioToStereoPcm(path).pcm
      }
      .let(::concatenatePcm)
    val discussionDurationUs = max(
      templateVideoDurationUs,
      max(templateAudio?.durationUs ?: 0L, pcmDurationUs(recordedAudio)),
    )

    if (discussionDurationUs <= 0L) {
      return shortArrayOf()
    }

    val frameCount = durationUsToFrameCount(discussionDurationUs)
    val outputSamples = FloatArray(frameCount * 2)
    val templateSamples = templateAudio?.pcm

    for (frameIndex in 0 until frameCount) {
      if (frameIndex % 44100 == 0) {
        assertNotCancelled()
      }

      // The modulo loops the template audio across the whole part; an empty template contributes
      // silence.
      val templateFrame = templateSamples
        ?.takeIf { it.isNotEmpty() }
        ?.let { samples ->
          sampleStereoFrame(samples, frameIndex % stereoFrameCount(samples))
        }
        ?: StereoFrame.ZERO
      // Recordings are not looped; after they end, the part carries only the template audio.
      val recordedFrame = if (frameIndex < stereoFrameCount(recordedAudio)) {
        sampleStereoFrame(recordedAudio, frameIndex)
      } else {
        StereoFrame.ZERO
      }

      val targetIndex = frameIndex * 2
      outputSamples[targetIndex] = templateFrame.left + recordedFrame.left
      outputSamples[targetIndex + 1] = templateFrame.right + recordedFrame.right
    }

    return clampFloatStereoToShorts(outputSamples)
  }

  /**
   * Mixes the endcard the same way as the discussion: looping template audio plus an optional
   * opinion recording played once, over the longest of the three durations.
   */
  private fun buildEndcardAudio(
    endcard: EndcardManifest,
    templateVideoDurationUs: Long,
  ): ShortArray {
    // Without a separate template audio file, the template video's own audio track is used. A
    // video with no audio track yields null and therefore silence rather than an error.
    val templateAudio = decodeOptionalAudioToStereoPcm(
      endcard.templateAudioPath ?: endcard.templateVideoPath,
    )
    val opinionAudio = endcard.opinionAudioPath?.let(::decodeAudioToStereoPcm)
    val endcardDurationUs = max(
      templateVideoDurationUs,
      max(templateAudio?.durationUs ?: 0L, opinionAudio?.durationUs ?: 0L),
    )

    if (endcardDurationUs <= 0L) {
      return shortArrayOf()
    }

    val frameCount = durationUsToFrameCount(endcardDurationUs)
    val outputSamples = FloatArray(frameCount * 2)

    for (frameIndex in 0 until frameCount) {
      if (frameIndex % 44100 == 0) {
        assertNotCancelled()
      }

      val templateFrame = templateAudio?.pcm
        ?.takeIf { it.isNotEmpty() }
        ?.let { samples ->
          sampleStereoFrame(samples, frameIndex % stereoFrameCount(samples))
        }
        ?: StereoFrame.ZERO
      val opinionFrame = if (opinionAudio != null && frameIndex < stereoFrameCount(opinionAudio.pcm)) {
        sampleStereoFrame(opinionAudio.pcm, frameIndex)
      } else {
        StereoFrame.ZERO
      }

      val targetIndex = frameIndex * 2
      outputSamples[targetIndex] = templateFrame.left + opinionFrame.left
      outputSamples[targetIndex + 1] = templateFrame.right + opinionFrame.right
    }

    return clampFloatStereoToShorts(outputSamples)
  }

  /**
   * Returns null only when the file exists but has no audio track; a missing file still throws
   * from hasAudioTrack.
   */
  private fun decodeOptionalAudioToStereoPcm(path: String): DecodedAudioPcm? {
    if (!hasAudioTrack(path)) {
      return null
    }
    return decodeAudioToStereoPcm(path)
  }

  /**
   * Opens the file only to scan the track MIME types, and releases the extractor even if
   * setDataSource throws.
   */
  private fun hasAudioTrack(path: String): Boolean {
    ensureFileExists(path)
    val extractor = MediaExtractor()

    return try {
      extractor.setDataSource(path)
      findTrackIndex(extractor, "audio/") >= 0
    } finally {
      runCatching { extractor.release() }
    }
  }

  /**
   * Decodes the first audio track fully into memory and returns it as 44.1 kHz interleaved stereo
   * 16-bit PCM. Input and output are serviced in the same loop with 10 ms timeouts, so one pass
   * may feed a sample, drain a buffer, do both or do neither.
   */
  private fun decodeAudioToStereoPcm(path: String): DecodedAudioPcm {
    ensureFileExists(path)

    val extractor = MediaExtractor()
    var codec: MediaCodec? = null

    return try {
      extractor.setDataSource(path)
      val trackIndex = findTrackIndex(extractor, "audio/")
      if (trackIndex < 0) {
        // A file without an audio track is reported as ASSET_NOT_FOUND, the same code as a missing
        // file.
        throw ComposeException(ComposeErrorCode.ASSET_NOT_FOUND, "未找到音频轨: $path")
      }

      extractor.selectTrack(trackIndex)
      val inputFormat = extractor.getTrackFormat(trackIndex)
      val mimeType = inputFormat.getString(MediaFormat.KEY_MIME)
        ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "音频轨缺少 MIME 信息: $path")

      codec = MediaCodec.createDecoderByType(mimeType)
      codec.configure(inputFormat, null, null, 0)
      codec.start()

      // The container's rate and channel count are only a starting guess; the decoder's output
      // format, reported once output begins, replaces them.
      var sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
      var channelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
      var pcmEncoding = AudioFormat.ENCODING_PCM_16BIT

      val bufferInfo = MediaCodec.BufferInfo()
      val outputStream = ByteArrayOutputStream()
      var sawInputEos = false
      var sawOutputEos = false

      while (!sawOutputEos) {
        assertNotCancelled()

        if (!sawInputEos) {
          val inputIndex = codec.dequeueInputBuffer(10000L)
          if (inputIndex >= 0) {
            val inputBuffer = codec.getInputBuffer(inputIndex)
              ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取音频解码输入缓冲区")
            val sampleSize = extractor.readSampleData(inputBuffer, 0)

            // When the extractor runs out, one empty buffer with the end-of-stream flag is queued.
            // The loop then keeps draining until the decoder passes that flag back on an output
            // buffer.
            if (sampleSize < 0) {
              codec.queueInputBuffer(
                inputIndex,
                0,
                0,
                0L,
                MediaCodec.BUFFER_FLAG_END_OF_STREAM,
              )
              sawInputEos = true
            } else {
              codec.queueInputBuffer(
                inputIndex,
                0,
                sampleSize,
                extractor.sampleTime,
                extractor.sampleFlags,
              )
              extractor.advance()
            }
          }
        }

        when (val outputIndex = codec.dequeueOutputBuffer(bufferInfo, 10000L)) {
          MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
            val outputFormat = codec.outputFormat
            sampleRate = outputFormat.getIntegerOrDefault(MediaFormat.KEY_SAMPLE_RATE, sampleRate)
            channelCount = outputFormat.getIntegerOrDefault(MediaFormat.KEY_CHANNEL_COUNT, channelCount)
            // When the output format omits the encoding key, the encoding falls back to 16-bit,
            // not to the previously reported value.
            pcmEncoding = outputFormat.getIntegerOrDefault(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
          }

          MediaCodec.INFO_TRY_AGAIN_LATER -> {
            // noop
          }

          else -> {
            if (outputIndex >= 0) {
              val outputBuffer = codec.getOutputBuffer(outputIndex)
                ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取音频解码输出缓冲区")

              // The bytes are copied out before releaseOutputBuffer, because the codec may reuse
              // the buffer after it is released.
              if (bufferInfo.size > 0) {
                val encodedBytes = ByteArray(bufferInfo.size)
                outputBuffer.position(bufferInfo.offset)
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                outputBuffer.get(encodedBytes)
                outputStream.write(encodedBytes)
              }

              codec.releaseOutputBuffer(outputIndex, false)

              if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                sawOutputEos = true
              }
            }
          }
        }
      }

      // All decoded bytes are converted at once using the last reported encoding, so every buffer
      // is treated as having that one format.
      val pcm16 = outputStream.toByteArray()
      val decodedPcm = convertDecodedPcmToShortArray(
        bytes = pcm16,
        encoding = pcmEncoding,
      )

      val normalizedPcm = normalizeToStereo(decodedPcm, channelCount)
      // Example: 48 kHz mono is first duplicated to stereo and then resampled, so 48_000 frames
      // become 44_100.
      val stereoPcm = if (sampleRate != 44100) {
        resampleStereoPcm(
          pcm = normalizedPcm,
          sourceSampleRate = sampleRate,
          targetSampleRate = 44100,
        )
      } else {
        normalizedPcm
      }

      DecodedAudioPcm(
        pcm = stereoPcm,
        durationUs = pcmDurationUs(stereoPcm),
      )
    } finally {
      // Each release is wrapped separately, so a failing stop cannot skip releasing the codec or
      // the extractor, and cleanup errors never replace the original exception.
      runCatching { codec?.stop() }
      runCatching { codec?.release() }
      runCatching { extractor.release() }
    }
  }

  /**
   * Encodes 44.1 kHz stereo 16-bit PCM to AAC-LC at the given bitrate and writes it as the only
   * track of an MP4. The muxer track is added only when the encoder reports its output format.
   * That must happen exactly once, and before any encoded data arrives.
   */
  private fun encodeAudioTrack(
    pcm: ShortArray,
    outputFile: File,
    bitrate: Int,
  ) {
    val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
    var muxer: MediaMuxer? = null
    var started = false

    try {
      val format = MediaFormat.createAudioFormat(
        MediaFormat.MIMETYPE_AUDIO_AAC,
        44100,
        2,
      ).apply {
        setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
      }

      codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
      codec.start()

      val muxerInstance = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
      muxer = muxerInstance
      var audioTrackIndex = -1
      // The shorts are laid out in little-endian order to match the encoder's 16-bit PCM input.
      val pcmBuffer = ByteBuffer.allocate(pcm.size * Short.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN)
      pcmBuffer.asShortBuffer().put(pcm)
      val pcmBytes = pcmBuffer.array()

      val bufferInfo = MediaCodec.BufferInfo()
      var inputOffset = 0
      // Despite its name, this counts the stereo frames queued so far; it is converted to
      // microseconds as each buffer is queued.
      var presentationTimeUs = 0L
      var sawInputEos = false
      var sawOutputEos = false

      while (!sawOutputEos) {
        assertNotCancelled()

        if (!sawInputEos) {
          val inputIndex = codec.dequeueInputBuffer(10000L)
          if (inputIndex >= 0) {
            val inputBuffer = codec.getInputBuffer(inputIndex)
              ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取 AAC 编码输入缓冲区")
            inputBuffer.clear()

            // An empty pcm array reaches this branch on the first buffer, so the encoder receives
            // only end of stream.
            val remaining = pcmBytes.size - inputOffset
            if (remaining <= 0) {
              codec.queueInputBuffer(
                inputIndex,
                0,
                0,
                framesToTimeUs(presentationTimeUs),
                MediaCodec.BUFFER_FLAG_END_OF_STREAM,
              )
              sawInputEos = true
            } else {
              // Chunks are cut to the input buffer's capacity. A 4096-byte chunk holds 1024
              // frames, which moves the next timestamp forward by about 23_219 us at 44.1 kHz.
              val chunkSize = min(remaining, inputBuffer.capacity())
              inputBuffer.put(pcmBytes, inputOffset, chunkSize)
              codec.queueInputBuffer(
                inputIndex,
                0,
                chunkSize,
                1_000_000L * presentationTimeUs / 44100,
                0,
              )
              inputOffset += chunkSize
              presentationTimeUs += (chunkSize / (Short.SIZE_BYTES * 2)).toLong()
            }
          }
        }

        when (val outputIndex = codec.dequeueOutputBuffer(bufferInfo, 10000L)) {
          MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
            if (started) {
              throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "AAC 编码输出格式重复变化")
            }
            audioTrackIndex = muxerInstance.addTrack(codec.outputFormat)
            muxerInstance.start()
            started = true
          }

          MediaCodec.INFO_TRY_AGAIN_LATER -> {
            // noop
          }

          else -> {
            if (outputIndex >= 0) {
              val outputBuffer = codec.getOutputBuffer(outputIndex)
                ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取 AAC 编码输出缓冲区")

              if (bufferInfo.size > 0) {
                if (!started || audioTrackIndex < 0) {
                  throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "AAC muxer 尚未启动")
                }

                outputBuffer.position(bufferInfo.offset)
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                muxerInstance.writeSampleData(audioTrackIndex, outputBuffer, bufferInfo)
              }

              codec.releaseOutputBuffer(outputIndex, false)

              if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                sawOutputEos = true
              }
            }
          }
        }
      }
    } finally {
      // stop is called only after a successful start, since MediaMuxer refuses to stop an
      // unstarted muxer; release always runs.
      if (started) {
        runCatching { muxer?.stop() }
      }
      runCatching { muxer?.release() }
      runCatching { codec.stop() }
      runCatching { codec.release() }
    }
  }

  /**
   * Writes the output by copying compressed video samples from each segment, in order and shifted
   * to consecutive offsets, plus the AAC samples from the intermediate file, without re-encoding.
   * The video track format, codec config included, comes from the first segment only, so every
   * later segment's samples are stored under that configuration.
   */
  private fun muxWithSampleReuse(
    videoSegments: List<PreparedVideoSegment>,
    audioFile: File,
    outputFile: File,
  ) {
    val muxer = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    var started = false
    var audioExtractor: MediaExtractor? = null
    val videoExtractor = MediaExtractor()

    try {
      // This extractor only reads the first segment's track format and is released right after.
      // Each segment gets its own extractor in copyVideoSegmentSamples.
      videoExtractor.setDataSource(videoSegments.first().path)
      val videoTrackIndex = findTrackIndex(videoExtractor, "video/")
      if (videoTrackIndex < 0) {
        throw ComposeException(ComposeErrorCode.ASSET_NOT_FOUND, "未找到视频轨: ${videoSegments.first().path}")
      }

      val videoTrackFormat = videoExtractor.getTrackFormat(videoTrackIndex)
      val muxerVideoTrackIndex = muxer.addTrack(videoTrackFormat)
      videoExtractor.release()

      val aacExtractor = MediaExtractor()
      audioExtractor = aacExtractor
      aacExtractor.setDataSource(audioFile.absolutePath)
      val audioTrackIndex = findTrackIndex(aacExtractor, "audio/")
      if (audioTrackIndex < 0) {
        throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "AAC 临时文件缺少音频轨")
      }

      val muxerAudioTrackIndex = muxer.addTrack(aacExtractor.getTrackFormat(audioTrackIndex))
      // Both tracks must be added before start, because the muxer accepts no new tracks once it is
      // started.
      muxer.start()
      started = true

      // Each segment starts where the previous target duration ended, e.g. targets of 8 s and 5 s
      // put the second segment at 8_000_000 us.
      var segmentOffsetUs = 0L
      for (segment in videoSegments) {
        assertNotCancelled()
        copyVideoSegmentSamples(
          muxer = muxer,
          muxerTrackIndex = muxerVideoTrackIndex,
          segment = segment,
          destinationStartUs = segmentOffsetUs,
        )
        segmentOffsetUs += segment.targetDurationUs
      }

      // Audio is written after all of the video, and its timestamps come straight from the AAC
      // file.
      aacExtractor.selectTrack(audioTrackIndex)
      copyTrackSamples(
        extractor = aacExtractor,
        muxer = muxer,
        muxerTrackIndex = muxerAudioTrackIndex,
      )
    } finally {
      if (started) {
        runCatching { muxer.stop() }
      }
      runCatching { muxer.release() }
      runCatching { audioExtractor?.release() }
      runCatching { videoExtractor.release() }
    }
  }

  /**
   * Re-encodes all segments into one H.264 file and then muxes that file with the AAC track into
   * the output. Size and frame rate are resolved from the segment signatures, with 720x1280 at 30
   * fps as the defaults. The intermediate video file is deleted in finally whether or not the mux
   * succeeds.
   */
  private fun muxWithFallbackReencode(
    videoSegments: List<PreparedVideoSegment>,
    audioFile: File,
    outputFile: File,
  ) {
    val intermediateVideoFile = File(outputFile.parentFile, "${outputFile.nameWithoutExtension}.video.mp4")
    deleteIfExists(intermediateVideoFile)

    try {
      if (videoSegments.isEmpty()) {
        throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "fallback 缺少视频段配置")
      }

      val outputConfig = resolveFallbackVideoOutputConfig(
        signatures = videoSegments.map { it.signature },
        defaultWidth = 720,
        defaultHeight = 1280,
        defaultFrameRate = 30.0,
      )

      transcodeVideoSegmentsToFallbackH264(
        videoSegments = videoSegments,
        outputFile = intermediateVideoFile,
        outputWidth = outputConfig.width,
        outputHeight = outputConfig.height,
        frameRate = outputConfig.frameRate,
      )

      muxStandaloneVideoWithAudio(
        videoFile = intermediateVideoFile,
        audioFile = audioFile,
        outputFile = outputFile,
      )
    } finally {
      deleteIfExists(intermediateVideoFile)
    }
  }

  /**
   * Copies one segment's video samples into the muxer. The source is looped or trimmed to fill
   * targetDurationUs, following the windows from buildLoopingTimelineWindows. Any output timestamp
   * that does not increase is rejected, so the caller can fall back to re-encoding.
   */
  private fun copyVideoSegmentSamples(
    muxer: MediaMuxer,
    muxerTrackIndex: Int,
    segment: PreparedVideoSegment,
    destinationStartUs: Long,
  ) {
    val extractor = MediaExtractor()
    // Every sample is read into this one fixed 512 KiB buffer, reused each time.
    val buffer = ByteBuffer.allocate(524288)
    val bufferInfo = MediaCodec.BufferInfo()

    try {
      extractor.setDataSource(segment.path)
      val trackIndex = findTrackIndex(extractor, "video/")
      if (trackIndex < 0) {
        throw ComposeException(ComposeErrorCode.ASSET_NOT_FOUND, "未找到视频轨: ${segment.path}")
      }

      extractor.selectTrack(trackIndex)
      // This is reset per call, so increasing timestamps are enforced only within one segment; the
      // caller's consecutive offsets keep the segments apart.
      var lastWrittenPresentationTimeUs = Long.MIN_VALUE

      for (window in buildLoopingTimelineWindows(
        sourceDurationUs = segment.sourceDurationUs,
        targetDurationUs = segment.targetDurationUs,
        destinationStartUs = destinationStartUs,
      )) {
        assertNotCancelled()
        // Seeking to the previous sync sample can start reading before the window's start; samples
        // that do not map into the window are skipped below.
        extractor.seekTo(window.sourceStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)

        while (true) {
          val sampleTimeUs = extractor.sampleTime
          if (sampleTimeUs < 0L) {
            break
          }

          val destinationPresentationTimeUs = mapSampleIntoWindow(window, sampleTimeUs)
          if (destinationPresentationTimeUs == null) {
            // An unmapped sample ends the window once it is at or past the window's source end, or
            // when the source has no more samples. Earlier unmapped samples are simply stepped
            // over.
            if (sampleTimeUs >= window.sourceStartUs + window.sourceDurationUs || !extractor.advance()) {
              break
            }
            continue
          }

          buffer.clear()
          val sampleSize = extractor.readSampleData(buffer, 0)
          if (sampleSize <= 0) {
            break
          }

          // Any timestamp that is not strictly above the previous one aborts sample reuse with
          // SampleReuseRejectedException, which compose catches to switch to the re-encode path.
          if (destinationPresentationTimeUs <= lastWrittenPresentationTimeUs) {
            throw SampleReuseRejectedException("检测到非单调视频时间戳，禁止继续 sample reuse")
          }
          lastWrittenPresentationTimeUs = destinationPresentationTimeUs

          bufferInfo.offset = 0
          bufferInfo.size = sampleSize
          bufferInfo.presentationTimeUs = destinationPresentationTimeUs
          // The flags are passed through so that sync samples stay marked in the output.
          bufferInfo.flags = extractor.sampleFlags

          buffer.position(0)
          buffer.limit(sampleSize)
          muxer.writeSampleData(muxerTrackIndex, buffer, bufferInfo)

          if (!extractor.advance()) {
            break
          }
        }
      }
    } finally {
      runCatching { extractor.release() }
    }
  }

  /**
   * Copies every remaining sample of the extractor's selected track unchanged, keeping the source
   * timestamps and flags. The caller must select the track first and add it to a started muxer.
   */
  private fun copyTrackSamples(
    extractor: MediaExtractor,
    muxer: MediaMuxer,
    muxerTrackIndex: Int,
  ) {
    val buffer = ByteBuffer.allocate(524288)
    val bufferInfo = MediaCodec.BufferInfo()

    while (true) {
      assertNotCancelled()
      buffer.clear()
      val sampleSize = extractor.readSampleData(buffer, 0)
      if (sampleSize < 0) {
        break
      }

      bufferInfo.offset = 0
      bufferInfo.size = sampleSize
      bufferInfo.presentationTimeUs = extractor.sampleTime
      bufferInfo.flags = extractor.sampleFlags

      buffer.position(0)
      buffer.limit(sampleSize)
      muxer.writeSampleData(muxerTrackIndex, buffer, bufferInfo)

      if (!extractor.advance()) {
        break
      }
    }
  }

  /**
   * Reads the first video track's duration and a signature of its format. The signature feeds the
   * choice between sample reuse and re-encoding and is also reported in the response.
   */
  private fun readVideoAsset(path: String): PreparedVideoAsset {
    ensureFileExists(path)
    val extractor = MediaExtractor()
    val metadataRetriever = MediaMetadataRetriever()

    return try {
      extractor.setDataSource(path)
      val trackIndex = findTrackIndex(extractor, "video/")
      if (trackIndex < 0) {
        throw ComposeException(ComposeErrorCode.ASSET_NOT_FOUND, "未找到视频轨: $path")
      }

      val format = extractor.getTrackFormat(trackIndex)
      extractor.selectTrack(trackIndex)

      metadataRetriever.setDataSource(path)
      // The frame rate falls back from the track format to the capture frame rate metadata, and
      // then to 30.
      val frameRate = when {
        format.containsKey(MediaFormat.KEY_FRAME_RATE) ->
          format.getInteger(MediaFormat.KEY_FRAME_RATE).toDouble()

        else ->
          metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
            ?.toDoubleOrNull()
            ?: 30.0
      }

      // Metadata duration is in milliseconds, hence the factor of 1000; when neither source has a
      // duration, it is 0.
      val durationUs = when {
        format.containsKey(MediaFormat.KEY_DURATION) -> format.getLong(MediaFormat.KEY_DURATION)
        else ->
          (metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) * 1000L
      }

      // codecConfigSignature hex-encodes whichever csd buffers exist and joins them with "|".
      // startsWithSyncSample reads the flags of the first sample, where the extractor sits right
      // after selectTrack.
      PreparedVideoAsset(
        durationUs = durationUs,
        signature = VideoSegmentSignature(
          codec = format.getString(MediaFormat.KEY_MIME)
            ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "视频轨缺少 MIME 信息: $path"),
          width = format.getIntegerOrDefault(MediaFormat.KEY_WIDTH, 0),
          height = format.getIntegerOrDefault(MediaFormat.KEY_HEIGHT, 0),
          frameRate = frameRate,
          rotationBucket = run {
            // Rotation is reduced to a quarter-turn bucket from 0 to 3, e.g. 270 gives 3, and -90
            // gives ((-90 % 360) + 360) % 360 / 90 = 3.
            val rotationDegrees = metadataRetriever.extractMetadata(
              MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
            )?.toIntOrNull() ?: 0
            ((rotationDegrees % 360) + 360) % 360 / 90
          },
          codecConfigSignature = listOf("csd-0", "csd-1", "csd-2")
            .mapNotNull { key ->
              format.getByteBuffer(key)?.let { buffer ->
                "$key:${byteBufferHex(buffer)}"
              }
            }
            .joinToString(separator = "|"),
          startsWithSyncSample = extractor.sampleTime >= 0L &&
            (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0),
        ),
      )
    } finally {
      runCatching { extractor.release() }
      runCatching { metadataRetriever.release() }
    }
  }

  /**
   * Accepts an existing directory, rejects a path that exists as a file, and otherwise creates the
   * directories.
   */
  private fun ensureOutputDirectory() {
    val directory = File(manifest.output.outputDirectoryPath)
    if (directory.exists()) {
      if (!directory.isDirectory) {
        throw ComposeException(
          ComposeErrorCode.INVALID_MANIFEST,
          "output.outputDir 不是目录: ${directory.absolutePath}",
        )
      }
      return
    }

    // mkdirs also returns false when the directory was created by someone else in the meantime, so
    // isDirectory is checked again before failing.
    if (!directory.mkdirs() && !directory.isDirectory) {
      throw ComposeException(
        ComposeErrorCode.EXPORT_FAILED,
        "无法创建输出目录: ${directory.absolutePath}",
      )
    }
  }

  /**
   * The result of delete is ignored; a file that cannot be deleted stays in place without an
   * error.
   */
  private fun deleteIfExists(file: File) {
    if (file.exists()) {
      file.delete()
    }
  }

  private fun ensureFileExists(path: String) {
    if (!File(path).exists()) {
      throw ComposeException(ComposeErrorCode.ASSET_NOT_FOUND, "素材文件不存在: $path")
    }
  }

  /**
   * Throws instead of returning a flag, so every loop that calls it unwinds through its finally
   * blocks and releases codecs and muxers.
   */
  private fun assertNotCancelled() {
    if (isCancelled) {
      throw ComposeException(
        ComposeErrorCode.CANCELLED,
        "应用切到后台，已取消本地合成",
      )
    }
  }

  /**
   * Produces one H.264 video file from a timeline built from the segments. For each frame it pulls
   * a decoded bitmap, fits it to the output size and feeds it to the encoder as YUV420 bytes.
   * After each frame the encoder is drained without blocking. After the last frame, end of stream
   * is queued and the encoder is drained until it passes that flag back.
   */
  private fun transcodeVideoSegmentsToFallbackH264(
    videoSegments: List<PreparedVideoSegment>,
    outputFile: File,
    outputWidth: Int,
    outputHeight: Int,
    frameRate: Double,
  ) {
    val bufferInfo = MediaCodec.BufferInfo()
    val drainState = FallbackVideoEncoderDrainState()
    val timeline = buildFallbackFrameTimeline(
      segments = videoSegments.map {
        FallbackVideoSegmentSpec(
          sourceKey = it.path,
          sourceDurationUs = it.sourceDurationUs,
          targetDurationUs = it.targetDurationUs,
        )
      },
      frameRate = frameRate,
    )

    if (timeline.isEmpty()) {
      throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "fallback 视频时间线为空，无法执行 H.264 重编码")
    }

    val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
    // If two segments share a path, the later one wins; here only its rotation is read.
    val segmentsByPath = videoSegments.associateBy { it.path }
    // One retriever per distinct source path, created on first use and released in finally in
    // insertion order.
    val retrieversBySource = linkedMapOf<String, MediaMetadataRetriever>()
    var muxer: MediaMuxer? = null

    try {
      val encoderCapabilities = codec.codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
      // Fails when the encoder offers none of the color formats the YUV converter can write.
      val colorFormat = selectFallbackVideoColorFormat(encoderCapabilities.colorFormats)
        ?: throw ComposeException(
          ComposeErrorCode.EXPORT_FAILED,
          "当前设备的 H.264 编码器不支持 ByteBuffer YUV420 输入",
        )

      val format = MediaFormat.createVideoFormat(
        MediaFormat.MIMETYPE_VIDEO_AVC,
        outputWidth,
        outputHeight,
      ).apply {
        setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat.codecColorFormat)
        setInteger(
          MediaFormat.KEY_BIT_RATE,
          computeFallbackVideoBitrate(
            width = outputWidth,
            height = outputHeight,
            frameRate = frameRate,
          ),
        )
        setInteger(MediaFormat.KEY_FRAME_RATE, maxOf(1, frameRate.roundToInt()))
        // Requests a key frame every second.
        setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
      }

      codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
      codec.start()

      val muxerInstance = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
      muxer = muxerInstance
      // This first drain runs before any input and normally returns on INFO_TRY_AGAIN_LATER; it
      // lets an early format change start the muxer.
      drainVideoEncoder(
        encoder = codec,
        muxer = muxerInstance,
        bufferInfo = bufferInfo,
        state = drainState,
        untilEos = false,
        assertNotCancelled = ::assertNotCancelled,
      )

      for (frameRequest in timeline) {
        assertNotCancelled()
        val segment = segmentsByPath[frameRequest.sourceKey]
          ?: throw ComposeException(
            ComposeErrorCode.EXPORT_FAILED,
            "fallback 缺少源视频段: ${frameRequest.sourceKey}",
          )

        val metadataRetriever = retrieversBySource.getOrPut(frameRequest.sourceKey) {
          MediaMetadataRetriever().apply {
            setDataSource(frameRequest.sourceKey)
          }
        }

        // When no frame is found at the requested time, this falls back to the sync frame nearest
        // the start. It fails only if both lookups return null.
        val sourceFrame = metadataRetriever.getFrameAtTime(
          frameRequest.sourceTimeUs,
          MediaMetadataRetriever.OPTION_CLOSEST,
        ) ?: metadataRetriever.getFrameAtTime(
          0L,
          MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
        ) ?: throw ComposeException(
          ComposeErrorCode.EXPORT_FAILED,
          "无法抽取 fallback 视频帧: ${frameRequest.sourceKey}",
        )
        // The rotation from the signature bucket is applied before scaling, e.g. bucket 1 turns
        // the frame 90 degrees.
        val normalizedFrame = normalizeVideoBitmap(
          sourceBitmap = sourceFrame,
          outputWidth = outputWidth,
          outputHeight = outputHeight,
          rotationDegrees = segment.signature.rotationBucket * 90,
        )
        val yuvFrame = bitmapToYuv420(normalizedFrame, colorFormat.layout)
        queueVideoFrame(
          encoder = codec,
          frameBytes = yuvFrame,
          presentationTimeUs = frameRequest.presentationTimeUs,
          assertNotCancelled = ::assertNotCancelled,
        )

        // `normalizeVideoBitmap` 可能直接返回原 Bitmap，只有产生了新 Bitmap 时才单独回收。
        if (normalizedFrame !== sourceFrame) {
          normalizedFrame.recycle()
        }
        // The source bitmap is recycled after every frame, so bitmaps do not pile up across the
        // timeline.
        sourceFrame.recycle()
        drainVideoEncoder(
          encoder = codec,
          muxer = muxerInstance,
          bufferInfo = bufferInfo,
          state = drainState,
          untilEos = false,
          assertNotCancelled = ::assertNotCancelled,
        )
      }

      // End of stream is stamped one frame after this time.
      val finalPresentationTimeUs = timeline.lastOrNull()?.presentationTimeUs ?: 0L
      signalVideoEndOfStream(
        encoder = codec,
        lastPresentationTimeUs = finalPresentationTimeUs,
        frameRate = frameRate,
        assertNotCancelled = ::assertNotCancelled,
      )
      drainVideoEncoder(
        encoder = codec,
        muxer = muxerInstance,
        bufferInfo = bufferInfo,
        state = drainState,
        untilEos = true,
        assertNotCancelled = ::assertNotCancelled,
      )

      // If the encoder never reported a format, no track was written, so the run is treated as a
      // failure rather than producing an empty file.
      if (!drainState.muxerStarted || drainState.outputTrackIndex < 0) {
        throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "fallback H.264 编码未产出可写入视频轨")
      }
    } finally {
      retrieversBySource.values.forEach { retriever ->
        runCatching { retriever.release() }
      }
      if (drainState.muxerStarted) {
        runCatching { muxer?.stop() }
      }
      runCatching { muxer?.release() }
      runCatching { codec.stop() }
      runCatching { codec.release() }
    }
  }

  /**
   * Copies the re-encoded file's first video track and the AAC file's first audio track into the
   * output, video first, keeping each file's own timestamps.
   */
  private fun muxStandaloneVideoWithAudio(
    videoFile: File,
    audioFile: File,
    outputFile: File,
  ) {
    var started = false
    val muxer = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    val videoExtractor = MediaExtractor()
    val audioExtractor = MediaExtractor()

    try {
      videoExtractor.setDataSource(videoFile.absolutePath)
      val videoTrackIndex = findTrackIndex(videoExtractor, "video/")
      if (videoTrackIndex < 0) {
        throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "fallback 视频临时文件缺少视频轨")
      }
      val muxerVideoTrackIndex = muxer.addTrack(videoExtractor.getTrackFormat(videoTrackIndex))

      audioExtractor.setDataSource(audioFile.absolutePath)
      val audioTrackIndex = findTrackIndex(audioExtractor, "audio/")
      if (audioTrackIndex < 0) {
        throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "fallback AAC 临时文件缺少音频轨")
      }
      val muxerAudioTrackIndex = muxer.addTrack(audioExtractor.getTrackFormat(audioTrackIndex))

      muxer.start()
      started = true

      videoExtractor.selectTrack(videoTrackIndex)
      copyTrackSamples(
        extractor = videoExtractor,
        muxer = muxer,
        muxerTrackIndex = muxerVideoTrackIndex,
      )

      audioExtractor.selectTrack(audioTrackIndex)
      copyTrackSamples(
        extractor = audioExtractor,
        muxer = muxer,
        muxerTrackIndex = muxerAudioTrackIndex,
      )
    } finally {
      if (started) {
        runCatching { muxer.stop() }
      }
      runCatching { muxer.release() }
      runCatching { videoExtractor.release() }
      runCatching { audioExtractor.release() }
    }
  }

}

/**
 * Returns the default when the key is absent, instead of letting getInteger throw.
 */
internal fun MediaFormat.getIntegerOrDefault(key: String, defaultValue: Int): Int {
  return if (containsKey(key)) getInteger(key) else defaultValue
}

/**
 * Returns the first track whose MIME type starts with the prefix, e.g. "audio/" matches
 * "audio/mp4a-latm", or -1 when none does.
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


/**
 * All mixing works on interleaved stereo at this rate, so one second is 44_100 frames or 88_200
 * shorts.
 */
private const val AUDIO_SAMPLE_RATE = 44_100
private const val AUDIO_CHANNEL_COUNT = 2

// Keeps the first two channels; mono is duplicated to both sides.
internal fun normalizeToStereo(pcm: ShortArray, sourceChannelCount: Int): ShortArray {
  // A non-positive count is taken as already usable, and the array is returned unchanged. For
  // 6-channel input, channels 0 and 1 of each frame are kept, and the integer division drops any
  // trailing partial frame.
  if (sourceChannelCount <= 0 || sourceChannelCount == AUDIO_CHANNEL_COUNT) {
    return pcm
  }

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
  // Nothing is done for an unknown rate or a matching rate, and the input array itself is
  // returned.
  if (sourceSampleRate <= 0 || sourceSampleRate == targetSampleRate) {
    return pcm
  }
  if (pcm.isEmpty()) {
    return pcm
  }

  val sourceFrameCount = stereoFrameCount(pcm)
  // Example: 48_000 source frames going from 48 kHz to 44.1 kHz give 44_100 target frames. Output
  // frame 1 reads source position 1.0884, blending frames 1 and 2 with weight 0.0884. Very short
  // input still yields at least one frame.
  val targetFrameCount = (sourceFrameCount * targetSampleRate.toDouble() / sourceSampleRate.toDouble())
    .roundToInt()
    .coerceAtLeast(1)
  val resampled = ShortArray(targetFrameCount * AUDIO_CHANNEL_COUNT)

  for (frame in 0 until targetFrameCount) {
    val sourcePosition = frame * sourceSampleRate.toDouble() / targetSampleRate.toDouble()
    val leftFrameIndex = sourcePosition.toInt().coerceIn(0, sourceFrameCount - 1)
    // At the last source frame both indices are equal, so the tail repeats the final frame.
    val rightFrameIndex = (leftFrameIndex + 1).coerceAtMost(sourceFrameCount - 1)
    val ratio = (sourcePosition - leftFrameIndex).toFloat()
    val left = sampleStereoFrame(pcm, leftFrameIndex)
    val right = sampleStereoFrame(pcm, rightFrameIndex)
    resampled[frame * AUDIO_CHANNEL_COUNT] = interpolateShort(left.left, right.left, ratio)
    resampled[frame * AUDIO_CHANNEL_COUNT + 1] = interpolateShort(left.right, right.right, ratio)
  }
  return resampled
}

/**
 * Takes floats because StereoFrame holds float samples, then rounds and clamps the blend to the
 * 16-bit range.
 */
private fun interpolateShort(start: Float, end: Float, fraction: Float): Short {
  return (start + ((end - start) * fraction))
    .roundToInt()
    .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
    .toShort()
}

/**
 * Returns silence for empty input or for any index outside the array, which lets the mixers read
 * past the end of shorter sources without their own bounds checks.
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
 * A trailing odd short is not counted, e.g. 5 shorts give 2 frames.
 */
internal fun stereoFrameCount(pcm: ShortArray): Int = pcm.size / AUDIO_CHANNEL_COUNT

/**
 * Example: 40_000.4 becomes 32_767, -40_000.0 becomes -32_768 and 12.6 becomes 13.
 */
internal fun clampFloatStereoToShorts(pcm: FloatArray): ShortArray {
  return ShortArray(pcm.size) { index ->
    pcm[index].roundToInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
  }
}

/**
 * Joins the parts in list order into a new array; an empty list gives an empty array.
 */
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
 * Truncates to whole microseconds, e.g. 176_400 shorts are 88_200 frames, exactly 2_000_000 us.
 */
internal fun pcmDurationUs(pcm: ShortArray): Long {
  if (pcm.isEmpty()) {
    return 0L
  }
  return stereoFrameCount(pcm) * 1_000_000L / AUDIO_SAMPLE_RATE
}

/**
 * Truncates, e.g. 1_000_010 us gives 44_100 frames; zero or negative durations give 0.
 */
internal fun durationUsToFrameCount(durationUs: Long): Int {
  if (durationUs <= 0L) {
    return 0
  }
  return (durationUs * AUDIO_SAMPLE_RATE / 1_000_000L).toInt()
}

/**
 * Rounds to the nearest microsecond, e.g. 1.5 gives 1_500_000.
 */
internal fun secondsToUs(seconds: Double): Long = (seconds * 1_000_000.0).roundToLong()

/**
 * Multiplies in Long, so large indices do not overflow Int; e.g. frame 44_100 is 1_000_000 us.
 */
internal fun frameIndexToTimeUs(frameIndex: Int): Long = frameIndex.toLong() * 1_000_000L / AUDIO_SAMPLE_RATE

/**
 * The Long form of frameIndexToTimeUs, used for the AAC encoder's running frame count.
 */
internal fun framesToTimeUs(frameCount: Long): Long = frameCount * 1_000_000L / AUDIO_SAMPLE_RATE

/**
 * Formats a signature as one line for the response, e.g.
 * video/avc|1080x1920|30.000fps|rot=0|sync=true|cfg=none when no codec config was found.
 */
internal fun describeVideoSignature(signature: VideoSegmentSignature): String {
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
  // Example: 720x1280 at 30 fps gives 921_600 * 30 / 6 = 4_608_000. At 480x640 and 15 fps the
  // estimate is 768_000, which is raised to 2_000_000. Frame rates below 1 count as 1.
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
  // When no rotation is needed the source is reused, so callers must compare identities before
  // recycling.
  val rotated = if (rotationDegrees % 360 == 0) {
    sourceBitmap
  } else {
    val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
    Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height, matrix, true)
  }
  // A frame that already has the output size is returned as is, which may be the source bitmap
  // itself.
  if (rotated.width == outputWidth && rotated.height == outputHeight) {
    return rotated
  }

  return Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888).also { output ->
    val canvas = Canvas(output)
    val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    canvas.drawColor(android.graphics.Color.BLACK)
    // The larger scale covers the whole output, and the other axis is cropped evenly. For example,
    // a 1920x1080 frame drawn into 720x1280 is scaled by 1.185, giving a width of 2275.6 placed at
    // left -777.8.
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
    // Only the intermediate rotated copy is recycled here; the caller owns the source.
    if (rotated !== sourceBitmap) {
      rotated.recycle()
    }
  }
}

/**
 * Reads all pixels as ARGB ints and converts them with argbToYuv420 in the plane layout the
 * encoder chose.
 */
internal fun bitmapToYuv420(bitmap: Bitmap, layout: FallbackYuv420Layout): ByteArray {
  val pixels = IntArray(bitmap.width * bitmap.height)
  bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
  return argbToYuv420(pixels, bitmap.width, bitmap.height, layout)
}

/**
 * Blocks, polling every 10 ms, until the encoder has a free input buffer, then copies one whole
 * frame into it. Cancellation is checked on every attempt.
 */
internal fun queueVideoFrame(
  encoder: MediaCodec,
  frameBytes: ByteArray,
  presentationTimeUs: Long,
  assertNotCancelled: () -> Unit
) {
  while (true) {
    assertNotCancelled()
    val inputIndex = encoder.dequeueInputBuffer(10_000L)
    if (inputIndex >= 0) {
      val inputBuffer = encoder.getInputBuffer(inputIndex)
        ?: throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "无法获取 fallback 视频编码输入缓冲区")
      // A frame is never split across buffers, so a buffer smaller than the frame is an error.
      if (inputBuffer.capacity() < frameBytes.size) {
        throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "fallback 视频编码输入缓冲区容量不足")
      }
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
  // Example: at 30 fps one frame is 33_333 us, so a last frame at 9_966_667 us puts end of stream
  // at 10_000_000 us. Rates below 1 count as 1.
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

/**
 * Moves encoded output into the muxer. With untilEos false it returns as soon as the encoder has
 * nothing ready. With untilEos true it keeps polling until a buffer carrying the end-of-stream
 * flag arrives. The state object carries the muxer's started flag and track index between calls.
 */
internal fun drainVideoEncoder(
  encoder: MediaCodec,
  muxer: MediaMuxer,
  bufferInfo: MediaCodec.BufferInfo,
  state: FallbackVideoEncoderDrainState,
  untilEos: Boolean,
  assertNotCancelled: () -> Unit
) {
  while (true) {
    assertNotCancelled()
    val outputIndex = encoder.dequeueOutputBuffer(bufferInfo, 10_000L)
    when {
      outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
        if (!untilEos) {
          return
        }
      }

      // The first format change adds the track and starts the muxer; later ones are ignored.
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
        // Zero-size buffers, such as a bare end-of-stream marker, are released without being
        // written.
        if (bufferInfo.size > 0) {
          if (!state.muxerStarted || state.outputTrackIndex < 0) {
            throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "fallback 视频 muxer 尚未启动")
          }
          encodedBuffer.position(bufferInfo.offset)
          encodedBuffer.limit(bufferInfo.offset + bufferInfo.size)
          muxer.writeSampleData(state.outputTrackIndex, encodedBuffer, bufferInfo)
        }
        // The flag is read before the buffer is released back to the codec.
        val endOfStream = (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
        encoder.releaseOutputBuffer(outputIndex, false)
        if (endOfStream) {
          return
        }
      }
    }
  }
}

/**
 * Hex-encodes the buffer from position 0 to its limit, working on a duplicate so the original's
 * position is unchanged; e.g. the bytes 0x01 and 0xab give 01ab.
 */
internal fun byteBufferHex(buffer: ByteBuffer): String {
  val duplicate = buffer.duplicate()
  duplicate.position(0)
  val bytes = ByteArray(duplicate.remaining())
  duplicate.get(bytes)
  return bytes.joinToString(separator = "") { byte ->
    "%02x".format(Locale.US, byte.toInt() and 0xFF)
  }
}

/**
 * FileNotFoundException must be matched before IOException, which it extends. Running out of
 * storage is recognized only by "no space" or "enospc" in the lowercased message.
 */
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
