/*
 * Decides how a user recording is laid over the video, then gives per-timestamp gains.
 * resolvePart1AudioMixDecision fixes the insert length and fade range once. resolveUserGainAt
 * reads that fade range at each time, while resolveBedGainsAt switches the original and background
 * tracks on whether the time lies in any active range.
 */
package expo.modules.mediacomposer

/**
 * Fade length of 0.3 s in microseconds, shortened to the insert length when that is shorter.
 */
private const val USER_FADE_OUT_DURATION_US = 300_000L

internal fun resolvePart1AudioMixDecision(
    recordingDurationUs: Long,
    availableDurationUs: Long,
    remainingVideoUs: Long,
    fadeOutRequested: Boolean
): Part1AudioMixDecision? {
    if (recordingDurationUs <= 0L) {
        return null
    }

    // Negative inputs count as zero; e.g. a 5 s slot with 3 s of video left gives a 3 s window.
    val mixWindowDurationUs = minOf(
        availableDurationUs.coerceAtLeast(0L),
        remainingVideoUs.coerceAtLeast(0L)
    )
    if (mixWindowDurationUs <= 0L) {
        return null
    }

    val userInsertDurationUs = minOf(recordingDurationUs, mixWindowDurationUs)
    if (userInsertDurationUs <= 0L) {
        return null
    }

    // A recording longer than the window gets cut, so it fades even when no fade was requested.
    val fadeOutRequired = fadeOutRequested || recordingDurationUs > mixWindowDurationUs
    val fadeOutWindowUs = if (fadeOutRequired) {
        // E.g. a 2,000,000 µs insert gives a range starting at 1,700,000 µs, ending exactly at the
        // insert end.
        val durationUs = minOf(USER_FADE_OUT_DURATION_US, userInsertDurationUs)
        TimeRangeUs(
            startUs = userInsertDurationUs - durationUs,
            durationUs = durationUs
        )
    } else {
        null
    }

    return Part1AudioMixDecision(
        userInsertDurationUs = userInsertDurationUs,
        mixWindowDurationUs = mixWindowDurationUs,
        fadeOutRequired = fadeOutRequired,
        fadeOutWindowUs = fadeOutWindowUs
    )
}

internal fun resolveBedGainsAt(
    presentationTimeUs: Long,
    activeRanges: List<TimeRangeUs>
): AudioTrackGains {
    val isMuted = activeRanges.any { it.contains(presentationTimeUs) }
    // Inside any range the original track is silenced and the background plays at full level;
    // outside, the reverse.
    return if (isMuted) {
        AudioTrackGains(originalGain = 0f, backgroundGain = 1f)
    } else {
        AudioTrackGains(originalGain = 1f, backgroundGain = 0f)
    }
}

internal fun resolveUserGainAt(
    presentationTimeUs: Long,
    fadeWindowUs: TimeRangeUs?
): Float {
    val fadeWindow = fadeWindowUs ?: return 1f
    if (fadeWindow.durationUs <= 0L) {
        return 1f
    }

    if (presentationTimeUs <= fadeWindow.startUs) {
        return 1f
    }
    if (presentationTimeUs >= fadeWindow.endExclusiveUs) {
        return 0f
    }

    // Linear ramp: halfway through the window gives progress 0.5 and gain 0.5.
    val progress = (presentationTimeUs - fadeWindow.startUs).toDouble() /
        fadeWindow.durationUs.toDouble()
    return (1.0 - progress).toFloat().coerceIn(0f, 1f)
}
