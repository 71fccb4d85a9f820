/*
 * Models a foreground paint as Unspecified, a solid colour style or a shader style with alpha.
 * Callers build styles with from and combine them with merge. A shader style outranks the others,
 * and Unspecified yields to whichever style is present. A NaN alpha marks an alpha that has not
 * been set.
 */
package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.isSpecified

sealed interface ForegroundStyle {
    /**
     * Returns this unless it is Unspecified, in which case it evaluates the fallback.
     */
    fun takeOrElse(block: () -> ForegroundStyle): ForegroundStyle = if (this != Unspecified) this else block()

    val color: Brush?

    val alpha: Float

    val packedValue: Color

    object Unspecified : ForegroundStyle {
        override val packedValue: Color
            get() = Color.Unspecified

        override val color: Brush?
            get() = null
        /**
         * NaN stands for no alpha.
         */
        override val alpha: Float
            get() = Float.NaN
    }

    /**
     * Merges another style with this one. Shader styles win over other styles; when both are
     * shader styles, this alpha is used where the other one has none.
     */
    fun merge(other: ForegroundStyle): ForegroundStyle {
        return when {
            other is ShaderStyle && this is ShaderStyle -> {
                ShaderStyle(
                    other.value,
                    other.alpha.takeOrElse { this.alpha },
                )
            }
            other is ShaderStyle -> other
            this is ShaderStyle -> this
            else -> other.takeOrElse { this }
        }
    }

    companion object {
        /**
         * An unspecified colour gives Unspecified, not a solid style.
         */
        fun from(color: Color): ForegroundStyle =
            if (color.isSpecified) SolidColorStyle(color) else Unspecified

        /**
         * A null brush gives Unspecified; a solid brush folds alpha into its colour through
         * modulate; a shader brush keeps alpha separately.
         */
        fun from(brush: Brush?, alpha: Float): ForegroundStyle = when (brush) {
            null -> Unspecified
            is SolidColor -> from(brush.value.modulate(alpha))
            is ShaderBrush -> ShaderStyle(brush, alpha)
        }
    }
}
