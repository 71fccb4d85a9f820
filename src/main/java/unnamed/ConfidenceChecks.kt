package unnamed

import com.google.android.gms.location.ActivityRecognitionResult as ActivityResultSet
import com.google.android.gms.location.DetectedActivity as ActivityResult2

// Activity types accepted by isWeakResult
internal val matchingTypes = listOf(
    2,
    7,
    8,
)

/**
 * [isStrongMatch] checks if the first [ActivityResult2] in the set is a strong match.
 *
 * @return True if the first [ActivityResult2] is a strong match, false otherwise.
 */
internal fun ActivityResultSet.isStrongMatch(): Boolean {
    // Only the first result is checked, so the order of c() decides the outcome; an empty set
    // gives false.
    val result = probableActivities.firstOrNull()

    // Threshold is inclusive: type 0 with exactly 85 is strong, and every strong result is also
    // moderate.
    return result?.isStrongResult() ?: false
}

/**
 * [isStrongResult] checks if an [ActivityResult2] is a strong result.
 *
 * @return True if the ActivityResult2 is of type 0 and its confidence is greater than or equal to 85, false otherwise.
 */
internal fun ActivityResult2.isStrongResult(): Boolean =
    this.type == 0 && this.confidence >= 85

/**
 * [isModerateMatch] checks if the first [ActivityResult2] in the set is a moderate match.
 *
 * @return True if the first [ActivityResult2] is a moderate match, false otherwise.
 */
internal fun ActivityResultSet.isModerateMatch(): Boolean {
    // Same first-only rule as isStrongMatch; an empty set gives false.
    val result = probableActivities.firstOrNull()

    return result?.isModerateResult() ?: false
}

/**
 * [isModerateResult] checks if an [ActivityResult2] is a moderate result.
 *
 * @return True if the ActivityResult2 is of type 0 and its confidence is greater than or equal to 60, false otherwise.
 */
internal fun ActivityResult2.isModerateResult(): Boolean =
    this.type == 0 && this.confidence >= 60

/**
 * [isWeakMatch] checks if the first [ActivityResult2] in the set is a weak match.
 *
 * @return True if the first [ActivityResult2] is a weak match, false otherwise.
 */
internal fun ActivityResultSet.isWeakMatch(): Boolean {
    // Type 0 is not in matchingTypes, so a strong or moderate result is never weak; e.g. type 7 at
    // 80 is weak.
    val result = probableActivities.firstOrNull()

    return result?.isWeakResult() ?: false
}

/**
 * [isWeakResult] checks if an [ActivityResult2] is a weak result.
 *
 * @return True if the ActivityResult2 is of type contained within [matchingTypes] and its confidence is greater than or equal to 80, false otherwise.
 */
internal fun ActivityResult2.isWeakResult(): Boolean =
    type in matchingTypes && confidence >= 80
