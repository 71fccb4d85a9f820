/*
 * Measures the gap between two measurables. Each minimum width or height is first's value minus
 * second's, floored at 0.
 */
package unnamed

/**
 * A subtraction between two measurables, which clamps any negative results to 0.
 */
class NonNegativeDifference(
    val first: Measurable,
    val second: Measurable
) : Measurable {
    /**
     * Example: 100 minus 30 gives 70, while 20 minus 50 gives 0 instead of -30.
     */
    override fun minIntrinsicWidth(density: Density): Int =
        (first.minIntrinsicWidth(density) - second.minIntrinsicWidth(density)).coerceAtLeast(0)

    override fun minWidth(density: Density, layoutDirection: LayoutDirection): Int =
        (first.minWidth(density, layoutDirection) - second.minWidth(density, layoutDirection)).coerceAtLeast(0)

    override fun minIntrinsicHeight(density: Density): Int =
        (first.minIntrinsicHeight(density) - second.minIntrinsicHeight(density)).coerceAtLeast(0)

    override fun minHeight(density: Density, layoutDirection: LayoutDirection): Int =
        (first.minHeight(density, layoutDirection) - second.minHeight(density, layoutDirection)).coerceAtLeast(0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NonNegativeDifference) return false
        // Order matters: (a - b) is not equal to (b - a), and hashCode weights first by 31 so that
        // it stays consistent with this.
        return other.first == this.first && other.second == this.second
    }

    override fun hashCode(): Int = first.hashCode() * 31 + second.hashCode()
    override fun toString(): String = "($first - $second)"
}
