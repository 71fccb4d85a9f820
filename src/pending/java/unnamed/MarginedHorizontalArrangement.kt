/*
 * Computes the horizontal offset for content of the given size inside the window width, keeping
 * margin pixels clear on both sides when the content fits. Equality and hashing use alignment and
 * margin.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

class MarginedHorizontalArrangement(
    private val alignment: Alignment.Horizontal,
    private val margin: Int
) : m85.a {

    override fun a(
        bounds: pz3,
        windowSize: IntSize,
        size: Int,
        layoutDirection: LayoutDirection
    ): Int {
        // too wide to keep the margins on both sides: center it instead
        if (size >= windowSize.width - margin * 2) return Alignment.CenterHorizontally
            .align(size, windowSize.width, layoutDirection)
        // With window 400, margin 16 and size 300, Start in LTR gives 0, raised to 16, and End
        // gives 100, lowered to 84. The early return keeps this range non-empty, since coerceIn
        // throws when its upper bound is below margin.
        return alignment.align(
            size,
            windowSize.width,
            layoutDirection
        ).coerceIn(margin, windowSize.width - margin - size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarginedHorizontalArrangement) return false

        if (alignment != other.alignment) return false
        if (margin != other.margin) return false

        return true
    }

    override fun hashCode(): Int {
        var result = alignment.hashCode()
        result = 31 * result + margin.hashCode()
        return result
    }

    override fun toString(): String {
        return "Horizontal(alignment=$alignment, margin=$margin)"
    }
}
