/*
 * A foreground style that carries a value and an alpha. Its color is that value, and its packed
 * value is always that of Color.Unspecified.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class BrushStyle(
    val value: androidx.compose.ui.graphics.j,
    override val alpha: Float
) : ForegroundStyle {
    override val packedValue: Long
        get() = Color.Unspecified.packedValue

    override val color: androidx.compose.ui.graphics.c
        get() = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false

        if (value != other.value) return false
        // compareTo treats NaN as equal to NaN and 0f as distinct from -0f, which matches
        // Float.hashCode.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$value, alpha=$alpha)"
    }
}
