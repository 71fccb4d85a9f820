/*
 * Strategies that pick a pixel width from a density and a min/max range: UnspecifiedWidth returns
 * min, while FixedDpWidth converts its dp and ignores both bounds.
 */
package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

interface WidthResolver {

    fun resolve(
        density: Density,
        min: Int,
        max: Int,
    ): Int

    object UnspecifiedWidth : WidthResolver {
        override fun resolve(
            density: Density,
            min: Int,
            max: Int,
        ): Int = min
    }

    class FixedDpWidth(
        val dp: Dp,
    ) : WidthResolver {
        override fun resolve(
            density: Density,
            min: Int,
            max: Int,
        ): Int =
            with(density) {
                // For example, 10.dp at density 2.0 gives 20 px even when max is 15.
                dp.roundToPx()
            }

        /**
         * Equality and hashCode both depend only on dp.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FixedDpWidth) return false

            return dp == other.dp
        }

        override fun hashCode(): Int = dp.hashCode()
    }
}
