/*
 * Immutable description of a progress value, its allowed range and its step count, compared and
 * hashed by all three fields.
 */
package unnamed

import kotlin.ranges.ClosedFloatingPointRange

class ProgressBarRangeInfo(
    val current: Float,
    val range: ClosedFloatingPointRange<Float>,
    val steps: Int = 0
) {
    init {
        // Throws IllegalArgumentException for NaN, which would otherwise make two instances with
        // the same fields compare unequal in equals.
        require(!current.isNaN()) { "current must not be NaN" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressBarRangeInfo) return false
        if (current != other.current) return false
        if (range != other.range) return false
        if (steps != other.steps) return false
        return true
    }

    override fun hashCode(): Int {
        var result = current.hashCode()
        result = 31 * result + range.hashCode()
        result = 31 * result + steps
        return result
    }

    override fun toString() = "ProgressBarRangeInfo(current=$current, range=$range, steps=$steps)"

    companion object {
        /**
         * Shared placeholder with current 0, a zero-width 0..0 range and no steps.
         */
        val Indeterminate = ProgressBarRangeInfo(
            current = 0f, range = 0f..0f
        )
    }
}
