/*
 * Describes the export audio bitrate and where the output file is written.
 */
package expo.modules.mediacomposer

import java.io.File

internal data class OutputManifest(
    val audioBitrate: Int,
    val outputDirectoryPath: String,
    val filename: String
) {
    /**
     * Recomputed on every read by joining directory and filename; no file is created.
     */
    val outputFile: File
        get() = File(outputDirectoryPath, filename)
}
