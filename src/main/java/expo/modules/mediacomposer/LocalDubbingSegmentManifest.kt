/*
 * Holds one dubbing audio clip's path, start time, available duration and fade-out flag.
 */
package expo.modules.mediacomposer

internal data class LocalDubbingSegmentManifest(
    val audioPath: String,
    val startTimeSeconds: Double,
    val availableDurationSeconds: Double,
    val fadeOutAtEnd: Boolean
)
