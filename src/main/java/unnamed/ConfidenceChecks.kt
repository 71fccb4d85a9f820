package unnamed

import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity

// Activity types accepted by isWeakResult
internal val matchingTypes = listOf(
    2,
    7,
    8,
)

/**
 * [isStrongMatch] checks if the first [DetectedActivity] in the set is a strong match.
 *
 * @return True if the first [DetectedActivity] is a strong match, false otherwise.
 */
internal fun ActivityRecognitionResult.isStrongMatch(): Boolean {
    // Only the first result is checked, so the order of c() decides the outcome; an empty set
    // gives false.
    val result = probableActivities.firstOrNull()

    // Threshold is inclusive: type 0 with exactly 85 is strong, and every strong result is also
    // moderate.
    return result?.isStrongResult() ?: false
}

/**
 * [isStrongResult] checks if a [DetectedActivity] is a strong result.
 *
 * @return True if the DetectedActivity is of type 0 and its confidence is greater than or equal to 85, false otherwise.
 */
internal fun DetectedActivity.isStrongResult(): Boolean =
    this.type == 0 && this.confidence >= 85

/**
 * [isModerateMatch] checks if the first [DetectedActivity] in the set is a moderate match.
 *
 * @return True if the first [DetectedActivity] is a moderate match, false otherwise.
 */
internal fun ActivityRecognitionResult.isModerateMatch(): Boolean {
    // Same first-only rule as isStrongMatch; an empty set gives false.
    val result = probableActivities.firstOrNull()

    return result?.isModerateResult() ?: false
}

/**
 * [isModerateResult] checks if a [DetectedActivity] is a moderate result.
 *
 * @return True if the DetectedActivity is of type 0 and its confidence is greater than or equal to 60, false otherwise.
 */
internal fun DetectedActivity.isModerateResult(): Boolean =
    this.type == 0 && this.confidence >= 60

/**
 * [isWeakMatch] checks if the first [DetectedActivity] in the set is a weak match.
 *
 * @return True if the first [DetectedActivity] is a weak match, false otherwise.
 */
internal fun ActivityRecognitionResult.isWeakMatch(): Boolean {
    // Type 0 is not in matchingTypes, so a strong or moderate result is never weak; e.g. type 7 at
    // 80 is weak.
    val result = probableActivities.firstOrNull()

    return result?.isWeakResult() ?: false
}

/**
 * [isWeakResult] checks if a [DetectedActivity] is a weak result.
 *
 * @return True if the DetectedActivity is of type contained within [matchingTypes] and its confidence is greater than or equal to 80, false otherwise.
 */
internal fun DetectedActivity.isWeakResult(): Boolean =
    type in matchingTypes && confidence >= 80
