/*
 * Holds start and end colors for the enabled and disabled states and returns the one that matches
 * a given enabled flag. Instances are compared and hashed by all four colors, so two separately
 * built sets with equal colors count as equal.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

class ToggleColors(private val enabledStart: Color, private val enabledEnd: Color, private val disabledStart: Color, private val disabledEnd: Color) {
    fun startColor(enabled: Boolean): Color = if (enabled) enabledStart else disabledStart
    fun endColor(enabled: Boolean): Color = if (enabled) enabledEnd else disabledEnd

    /**
     * Any argument left as Color.Unspecified falls back to this instance's color through
     * takeOrElse, so copy(enabledStart = Color.Unspecified) keeps the current enabled start.
     */
    fun copy(
        enabledStart: Color = this.enabledStart,
        enabledEnd: Color = this.enabledEnd,
        disabledStart: Color = this.disabledStart,
        disabledEnd: Color = this.disabledEnd
    ): ToggleColors = ToggleColors(
        enabledStart = enabledStart.takeOrElse { this.enabledStart },
        enabledEnd = enabledEnd.takeOrElse { this.enabledEnd },
        disabledStart = disabledStart.takeOrElse { this.disabledStart },
        disabledEnd = disabledEnd.takeOrElse { this.disabledEnd }
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToggleColors) return false

        if (enabledStart != other.enabledStart) return false
        if (enabledEnd != other.enabledEnd) return false
        if (disabledStart != other.disabledStart) return false
        if (disabledEnd != other.disabledEnd) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the four hashes in field order with multiplier 31, over the same fields that
        // equals compares.
        var result = enabledStart.hashCode()
        result = 31 * result + enabledEnd.hashCode()
        result = 31 * result + disabledStart.hashCode()
        result = 31 * result + disabledEnd.hashCode()
        return result
    }
}
