/*
 * Turns the loosely typed manifest map into a LocalCompositionManifestPayload with dubbing, an
 * optional discussion, an endcard and output settings. Helpers read each field, and any invalid
 * value throws a ComposeException with INVALID_MANIFEST and the dotted field path. Media and
 * directory values pass through resolveLocalFilePath, so every stored path is absolute. Fields are
 * checked in the order they are read, so only the first failure is reported.
 */
package expo.modules.mediacomposer

import android.net.Uri
import java.io.File

internal fun parseManifest(payload: Map<String, Any?>): LocalCompositionManifestPayload {
  val dubbing = requiredMap(payload, "dubbing")
  // Each entry must be a map. The validated segments are sorted by start time, so input order does
  // not matter, and sortedBy is stable, so equal start times keep their input order.
  val dubbingSegments = requiredList(dubbing, "segments")
    .map { rawSegment ->
      val segment = requiredMapValue(rawSegment, "dubbing.segments[]")
      val availableDuration = requiredDouble(segment, "availableDuration", "dubbing.segments.availableDuration")
      val startTime = requiredDouble(segment, "startTime", "dubbing.segments.startTime")

      // Zero is allowed; only strictly negative durations or start times are rejected.
      if (availableDuration < 0.0) {
        throw ComposeException(
          ComposeErrorCode.INVALID_MANIFEST,
          "dubbing.segments.availableDuration 不能为负数",
        )
      }

      if (startTime < 0.0) {
        throw ComposeException(
          ComposeErrorCode.INVALID_MANIFEST,
          "dubbing.segments.startTime 不能为负数",
        )
      }

      LocalDubbingSegmentManifest(
        audioPath = requiredLocalFilePath(segment, "audioUri", "dubbing.segments.audioUri"),
        startTimeSeconds = startTime,
        availableDurationSeconds = availableDuration,
        fadeOutAtEnd = optionalBoolean(segment, "fadeOutAtEnd") == true,
      )
    }
    .sortedBy { segment ->
      segment.startTimeSeconds
    }

  // A missing discussion, or one that is not a map, yields null, and the section is skipped rather
  // than reported.
  val discussionPayload = optionalMap(payload, "discussion")
  // userRecordings drops non-string entries before indexing, so with [42, "/a.m4a"] the path is
  // checked as userRecordings[0].
  val discussion = discussionPayload?.let { source ->
    DiscussionManifest(
      templateVideoPath = requiredLocalFilePath(source, "templateVideoUri", "discussion.templateVideoUri"),
      templateAudioPath = optionalLocalFilePath(source, "templateAudioUri", "discussion.templateAudioUri"),
      userRecordingPaths = optionalStringList(source, "userRecordings").mapIndexed { index, value ->
        resolveLocalFilePath(value, "discussion.userRecordings[$index]")
      },
    )
  }

  val endcardPayload = requiredMap(payload, "endcard")
  val endcard = EndcardManifest(
    templateVideoPath = requiredLocalFilePath(endcardPayload, "templateVideoUri", "endcard.templateVideoUri"),
    templateAudioPath = optionalLocalFilePath(endcardPayload, "templateAudioUri", "endcard.templateAudioUri"),
    opinionAudioPath = optionalLocalFilePath(endcardPayload, "opinionAudioUri", "endcard.opinionAudioUri"),
  )

  val output = requiredMap(payload, "output")
  val outputDir = requiredDirectoryPath(output, "outputDir", "output.outputDir")
  val filename = requiredString(output, "filename", "output.filename")
  // toInt truncates toward zero, so 128000.9 becomes 128000 and 0.5 becomes 0, which the check
  // below rejects.
  val audioBitrate = requiredDouble(output, "audioBitrate", "output.audioBitrate").toInt()

  if (filename.isBlank()) {
    throw ComposeException(ComposeErrorCode.INVALID_MANIFEST, "output.filename 不能为空")
  }

  if (audioBitrate <= 0) {
    throw ComposeException(ComposeErrorCode.INVALID_MANIFEST, "output.audioBitrate 必须大于 0")
  }

  // The dubbing video and audio paths are validated only here, after output, so an error in output
  // is reported before a bad videoUri.
  return LocalCompositionManifestPayload(
    dubbing = DubbingManifest(
      videoPath = requiredLocalFilePath(dubbing, "videoUri", "dubbing.videoUri"),
      originalAudioPath = requiredLocalFilePath(dubbing, "originalAudioUri", "dubbing.originalAudioUri"),
      backgroundAudioPath = optionalLocalFilePath(dubbing, "backgroundAudioUri", "dubbing.backgroundAudioUri"),
      segments = dubbingSegments,
    ),
    discussion = discussion,
    endcard = endcard,
    output = OutputManifest(
      audioBitrate = audioBitrate,
      outputDirectoryPath = outputDir,
      filename = filename,
    ),
  )
}

/**
 * A missing key and a value of the wrong type produce the same error.
 */
private fun requiredMap(source: Map<String, Any?>, key: String): Map<String, Any?> {
  return optionalMap(source, key)
    ?: throw ComposeException(ComposeErrorCode.INVALID_MANIFEST, "$key 必须是对象")
}

private fun optionalMap(source: Map<String, Any?>, key: String): Map<String, Any?>? {
  return source[key] as? Map<String, Any?>
}

private fun requiredMapValue(value: Any?, field: String): Map<String, Any?> {
  return value as? Map<String, Any?>
    ?: throw ComposeException(ComposeErrorCode.INVALID_MANIFEST, "$field 必须是对象")
}

private fun requiredList(source: Map<String, Any?>, key: String): List<Any?> {
  return source[key] as? List<Any?>
    ?: throw ComposeException(ComposeErrorCode.INVALID_MANIFEST, "$key 必须是数组")
}

private fun requiredString(source: Map<String, Any?>, key: String, field: String): String {
  return (source[key] as? String)
    ?.takeIf { value -> value.isNotBlank() }
    ?: throw ComposeException(ComposeErrorCode.INVALID_MANIFEST, "$field 必须是非空字符串")
}

/**
 * Accepts any Number or a numeric string, so "2.5" gives 2.5, while "abc", booleans and null
 * throw.
 */
private fun requiredDouble(source: Map<String, Any?>, key: String, field: String): Double {
  return when (val value = source[key]) {
    is Number -> value.toDouble()
    is String -> value.toDoubleOrNull()
    else -> null
  } ?: throw ComposeException(ComposeErrorCode.INVALID_MANIFEST, "$field 必须是数字")
}

/**
 * Only a real Boolean counts. A string such as "true" yields null, which leaves fadeOutAtEnd
 * false.
 */
private fun optionalBoolean(source: Map<String, Any?>, key: String): Boolean? {
  return source[key] as? Boolean
}

private fun optionalStringList(source: Map<String, Any?>, key: String): List<String> {
  // A missing or non-list value gives an empty list instead of an error.
  val rawList = source[key] as? List<*> ?: return emptyList()
  return rawList.filterIsInstance<String>()
}

private fun requiredLocalFilePath(source: Map<String, Any?>, key: String, field: String): String {
  return resolveLocalFilePath(requiredString(source, key, field), field)
}

/**
 * Missing, non-string or blank values count as absent; any other value must still resolve to an
 * absolute path.
 */
private fun optionalLocalFilePath(source: Map<String, Any?>, key: String, field: String): String? {
  val rawValue = source[key] as? String ?: return null
  if (rawValue.isBlank()) {
    return null
  }

  return resolveLocalFilePath(rawValue, field)
}

private fun requiredDirectoryPath(source: Map<String, Any?>, key: String, field: String): String {
  return resolveDirectoryPath(requiredString(source, key, field), field)
}

// Accepts file:// URIs and absolute paths; any other scheme is rejected.
private fun resolveLocalFilePath(rawValue: String, field: String): String {
  val uri = Uri.parse(rawValue)
  val resolved = when {
    rawValue.startsWith("file://") && uri.path != null -> uri.path
    rawValue.startsWith("/") -> rawValue
    uri.scheme.isNullOrBlank() -> rawValue
    else -> null
  }

  if (resolved == null || !resolved.startsWith("/")) {
    throw ComposeException(ComposeErrorCode.INVALID_MANIFEST, "$field 必须是本地文件路径")
  }

  return resolved
}

private fun resolveDirectoryPath(rawValue: String, field: String): String {
  // File.path normalizes the separators, so "/data/out/" becomes "/data/out".
  return File(resolveLocalFilePath(rawValue, field)).path
}
