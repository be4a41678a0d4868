/*
 * Carries the insert length, mix window and optional fade-out range chosen for a user recording.
 */
package expo.modules.mediacomposer

internal data class Part1AudioMixDecision(
    val userInsertDurationUs: Long,
    val mixWindowDurationUs: Long,
    val fadeOutRequired: Boolean,
    val fadeOutWindowUs: TimeRangeUs?
)
