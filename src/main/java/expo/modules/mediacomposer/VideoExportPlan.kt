/*
 * Decides whether video segments can be exported by reusing their samples or must be re-encoded.
 * videoPassthroughBlockedReason compares each later segment signature with the first and returns a
 * code for the first failing check, or null when all pass. canUseSharedVideoTrack and
 * selectVideoExportPlan both reduce to that null test.
 */
package expo.modules.mediacomposer

enum class VideoExportPlan(
  val wireValue: String
) {
  PASSTHROUGH_SAMPLE_REUSE("passthrough-sample-reuse"),
  H264_FALLBACK_REENCODE("h264-fallback-reencode")
}

/**
 * Number of leading csd-0 hex characters two AVC configs must share; a csd-0 shorter than this
 * never passes the relaxed check.
 */
private const val AVC_RELAXED_SPS_PREFIX_HEX_LENGTH = 20
internal fun canUseSharedVideoTrack(
  hasDiscussion: Boolean,
  segmentSignatures: List<VideoSegmentSignature>,
): Boolean {
  return videoPassthroughBlockedReason(hasDiscussion, segmentSignatures) == null
}
internal fun selectVideoExportPlan(
  hasDiscussion: Boolean,
  requiresAudioProcessing: Boolean,
  segmentSignatures: List<VideoSegmentSignature>,
): VideoExportPlan {
  if (videoPassthroughBlockedReason(hasDiscussion, segmentSignatures) == null) {
    return VideoExportPlan.PASSTHROUGH_SAMPLE_REUSE
  }
  return VideoExportPlan.H264_FALLBACK_REENCODE
}
/**
 * Checks run in a fixed order for each segment, so the code returned is the first failure found; a
 * second segment that differs in both codec and width yields codec-mismatch.
 */
internal fun videoPassthroughBlockedReason(
  hasDiscussion: Boolean,
  segmentSignatures: List<VideoSegmentSignature>,
): String? {
  if (segmentSignatures.isEmpty()) {
    return "missing-video-signature"
  }

  val firstSignature = segmentSignatures.first()
  if (firstSignature.frameRate <= 0.0) {
    return "invalid-frame-rate"
  }

  segmentSignatures.drop(1).forEach { signature ->
    if (signature.frameRate <= 0.0) {
      return "invalid-frame-rate"
    }
    if (firstSignature.codec != signature.codec) {
      return "codec-mismatch"
    }
    if (firstSignature.width != signature.width || firstSignature.height != signature.height) {
      return "dimension-mismatch"
    }
    if (firstSignature.rotationBucket != signature.rotationBucket) {
      return "rotation-mismatch"
    }
    if (!areCodecConfigsCompatible(firstSignature, signature)) {
      return "codec-config-mismatch"
    }
    // The first segment's sync flag is only checked here, so it only matters when there are at
    // least two segments; a single segment passes whatever its flag.
    if (!firstSignature.startsWithSyncSample || !signature.startsWithSyncSample) {
      return "segment-not-sync-safe"
    }
    // Tolerance is 0.1: 30.0 against 29.97 differs by 0.03 and passes, while 30.0 against 29.9
    // differs by about 0.1 and fails.
    if (kotlin.math.abs(firstSignature.frameRate - signature.frameRate) >= 0.1) {
      return "frame-rate-mismatch"
    }
  }

  return null
}
private fun areCodecConfigsCompatible(
  first: VideoSegmentSignature,
  second: VideoSegmentSignature,
): Boolean {
  if (first.codecConfigSignature.isNotBlank() && first.codecConfigSignature == second.codecConfigSignature) {
    return true
  }
  // Unless the signatures match exactly, only two AVC segments with non-blank signatures get the
  // relaxed comparison; any other pair is incompatible.
  if (
    first.codec != "video/avc" ||
    second.codec != "video/avc" ||
    first.codecConfigSignature.isBlank() ||
    second.codecConfigSignature.isBlank()
  ) {
    return false
  }

  return areRelaxedAvcConfigsCompatible(
    firstConfigSignature = first.codecConfigSignature,
    secondConfigSignature = second.codecConfigSignature,
  )
}
private fun areRelaxedAvcConfigsCompatible(
  firstConfigSignature: String,
  secondConfigSignature: String,
): Boolean {
  val firstBuffers = parseCodecConfigSignature(firstConfigSignature)
  val secondBuffers = parseCodecConfigSignature(secondConfigSignature)
  val firstCsd0 = firstBuffers["csd-0"] ?: return false
  val secondCsd0 = secondBuffers["csd-0"] ?: return false
  val firstCsd1 = firstBuffers["csd-1"] ?: return false
  val secondCsd1 = secondBuffers["csd-1"] ?: return false
  if (firstCsd1 != secondCsd1) {
    return false
  }

  // csd-1 must match exactly; csd-0 only has to share its leading hex prefix.
  if (firstCsd0.length < AVC_RELAXED_SPS_PREFIX_HEX_LENGTH) {
    return false
  }
  if (secondCsd0.length < AVC_RELAXED_SPS_PREFIX_HEX_LENGTH) {
    return false
  }

  return firstCsd0.take(AVC_RELAXED_SPS_PREFIX_HEX_LENGTH) ==
    secondCsd0.take(AVC_RELAXED_SPS_PREFIX_HEX_LENGTH)
}
/**
 * Parses pipe-separated key:value entries, so "csd-0:ab|csd-1:cd" gives csd-0 to ab and csd-1 to
 * cd. Entries with no key or no value are dropped, and a repeated key keeps its last value.
 */
private fun parseCodecConfigSignature(signature: String): Map<String, String> {
  return signature
    .split("|")
    .mapNotNull { entry ->
      val separatorIndex = entry.indexOf(':')
      if (separatorIndex <= 0 || separatorIndex >= entry.lastIndex) {
        return@mapNotNull null
      }
      entry.substring(0, separatorIndex) to entry.substring(separatorIndex + 1)
    }
    .toMap()
}
