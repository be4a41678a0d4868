/*
 * Bundles mixed PCM samples, total duration, video segments, export plan and any reason
 * passthrough is blocked.
 */
package expo.modules.mediacomposer

internal data class PreparedComposition(
    val mixedAudioPcm: ShortArray,
    val totalDurationUs: Long,
    val videoSegments: List<PreparedVideoSegment>,
    val videoPlan: VideoExportPlan,
    val videoPassthroughBlockedReason: String?
)
