/*
 * Adds progress-bar semantics that merge descendants: either indeterminate progress, or a current
 * value clamped into a range with optional steps.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import kotlin.ranges.ClosedFloatingPointRange

fun Modifier.disabledSemantics(): Modifier = semantics(true) {
    progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate
}

fun Modifier.rangeSemantics(
    value: Float,
    range: ClosedFloatingPointRange<Float> = 0f.rangeTo(1f),
    steps: Int = 0
): Modifier {
    return semantics(mergeDescendants = true) {
        // For example, a value of 1.5 with the default 0..1 range is reported as 1.0.
        progressBarRangeInfo = ProgressBarRangeInfo(
            current = value.coerceIn(range),
            range = range,
            steps = steps
        )
    }
}
