/*
 * A color filter that keeps the color and blending mode it was made from, and wraps the platform
 * filter that ColorFilterFactory builds from them. Equality and hashing use only color and
 * blendMode, so two instances built from equal inputs are equal even when their wrapped platform
 * filters are separate objects.
 */
package unnamed

import android.graphics.ColorFilter
import androidx.compose.ui.graphics.Color

class BlendModeColorFilter internal constructor(
    val color: Color,
    val blendMode: BlendingMode,
    colorFilter: ColorFilter
) : WrappedColorFilter(colorFilter) {
    constructor(color: Color, blendMode: BlendingMode) :
        this(color, blendMode, ColorFilterFactory.create(color, blendMode))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlendModeColorFilter) return false

        if (color != other.color) return false
        if (blendMode != other.blendMode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + blendMode.hashCode()
        return result
    }

    override fun toString(): String =
        "BlendModeColorFilter(color=$color, blendMode=$blendMode)"
}
