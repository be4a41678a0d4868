/*
 * Checks that parseManifest accepts the loosely typed map JavaScript sends, normalizes it into
 * typed values, and rejects bad input with INVALID_MANIFEST. It also checks that the error mappers
 * turn exceptions into codes, and how AndroidMediaComposer.compose ends on cancellation, missing
 * assets or an output folder that is a file. with() swaps one key inside one part of the shared
 * manifest, so most bad cases differ from the valid manifest by that key alone.
 */
package expo.modules.mediacomposer

import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManifestErrorCodesTest {
  private val manifest = mapOf(
    "dubbing" to mapOf(
      "videoUri" to "file:///data/v.mp4",
      "originalAudioUri" to "/data/o.m4a",
      "segments" to listOf(
        mapOf("audioUri" to "/data/s2.m4a", "startTime" to 5, "availableDuration" to "1.5"),
        mapOf("audioUri" to "/data/s1.m4a", "startTime" to 1.0, "availableDuration" to 2.0, "fadeOutAtEnd" to true),
      ),
    ),
    "endcard" to mapOf("templateVideoUri" to "/data/e.mp4", "templateAudioUri" to " "),
    "output" to mapOf("outputDir" to "/data//out/", "filename" to "final.mp4", "audioBitrate" to 128_000.9),
  )

  /**
   * "none" marks a call that returned without throwing a ComposeException.
   */
  private fun codeOf(call: () -> Unit): String =
    try {
      call()
      "none"
    } catch (error: ComposeException) {
      error.code
    }

  /**
   * Replaces or adds one key inside one part and leaves the other parts as they were.
   */
  private fun with(part: String, key: String, value: Any?) =
    manifest + (part to ((manifest[part] as Map<*, *>) + (key to value)))

  @Test
  fun manifestIsCheckedAndNormalized() {
    val parsed = parseManifest(manifest)
    assertEquals("/data/v.mp4", parsed.dubbing.videoPath)
    // Segments come back sorted by start time, so 1.0 comes before 5, whatever their order in the
    // input.
    assertEquals(listOf("/data/s1.m4a", "/data/s2.m4a"), parsed.dubbing.segments.map { it.audioPath })
    // The string "1.5" is read as 1.5 seconds.
    assertEquals(1.5, parsed.dubbing.segments[1].availableDurationSeconds, 0.0)
    // A blank audio URI becomes no path.
    assertEquals(null, parsed.endcard.templateAudioPath)
    // 128,000.9 is cut to 128,000, and "/data//out/" loses its doubled slash and its trailing
    // slash.
    assertEquals(OutputManifest(128_000, "/data/out", "final.mp4"), parsed.output)

    // Each of these is rejected: no dubbing, a negative start time, a content URI, a relative
    // path, a blank filename, a bitrate of 0.5 and a non-numeric bitrate.
    val segment = mapOf("audioUri" to "/data/s.m4a", "startTime" to -1, "availableDuration" to 1)
    for (bad in listOf(
      manifest - "dubbing",
      with("dubbing", "segments", listOf(segment)),
      with("dubbing", "videoUri", "content://media/1"),
      with("dubbing", "videoUri", "v.mp4"),
      with("output", "filename", "  "),
      with("output", "audioBitrate", 0.5),
      with("output", "audioBitrate", "fast"),
    )) {
      assertEquals("INVALID_MANIFEST", codeOf { parseManifest(bad) })
    }
  }

  @Test
  fun failuresMapToErrorCodes() {
    // An IOException naming ENOSPC maps to INSUFFICIENT_STORAGE, a missing file maps to
    // ASSET_NOT_FOUND, and anything else maps to EXPORT_FAILED. The speech mapper also recognises
    // "No space left".
    assertEquals("INSUFFICIENT_STORAGE", mapError(IOException("write failed: ENOSPC (No space left on device)")).code)
    assertEquals("ASSET_NOT_FOUND", mapError(FileNotFoundException("/data/v.mp4")).code)
    assertEquals("EXPORT_FAILED", mapError(IllegalStateException("codec")).code)
    assertEquals("INSUFFICIENT_STORAGE", mapSpeechPreparationError(IOException("No space left")).code)

    val out = Files.createTempDirectory("compose").toFile()
    val payload = parseManifest(with("output", "outputDir", out.path))
    val composer = AndroidMediaComposer(payload)
    // Cancelled before it starts, the run reports CANCELLED even though its assets are missing, so
    // cancellation is checked first. A fresh composer with the same payload is not cancelled and
    // reaches ASSET_NOT_FOUND.
    composer.cancel()
    assertEquals("CANCELLED", codeOf { composer.compose() })
    assertEquals("ASSET_NOT_FOUND", codeOf { AndroidMediaComposer(payload).compose() })
    // An output folder path that points to a regular file ends in INVALID_MANIFEST.
    val notDir = out.resolve("file").apply { writeText("x") }
    assertEquals("INVALID_MANIFEST", codeOf { AndroidMediaComposer(parseManifest(with("output", "outputDir", notDir.path))).compose() })
  }
}
