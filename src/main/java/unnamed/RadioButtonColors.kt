/*
 * Holds radio button colors for the four enabled/disabled and checked/unchecked combinations and
 * picks the matching one during composition. copy replaces only the colors passed as something
 * other than Color.Unspecified, so Unspecified itself cannot be set through it. radioColor
 * animates changes over 100 ms while enabled and switches instantly while disabled. equals and
 * hashCode both use exactly the four colors, so instances with equal colors compare equal and hash
 * alike.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

class RadioButtonColors(
    val enabledChecked: Color,
    val enabledUnchecked: Color,
    val disabledChecked: Color,
    val disabledUnchecked: Color,
) {
    fun copy(
        enabledChecked: Color = Color.Unspecified,
        enabledUnchecked: Color = Color.Unspecified,
        disabledChecked: Color = Color.Unspecified,
        disabledUnchecked: Color = Color.Unspecified
    ) = RadioButtonColors(
        if (enabledChecked != Color.Unspecified) enabledChecked else this.enabledChecked,
        if (enabledUnchecked != Color.Unspecified) enabledUnchecked else this.enabledUnchecked,
        if (disabledChecked != Color.Unspecified) disabledChecked else this.disabledChecked,
        if (disabledUnchecked != Color.Unspecified) disabledUnchecked else this.disabledUnchecked,
    )

    /**
     * Represents the color used by the radio button, depending on [selected] and [enabled].
     *
     * @param enabled whether the component is enabled or not
     * @param selected whether the component is selected or not
     */
    @Composable
    fun radioColor(enabled: Boolean, selected: Boolean): State<Color> {
        // Enabled is checked before selected, e.g. enabled=false and selected=true yields
        // disabledChecked.
        val target = if (enabled && selected) enabledChecked else
        if (enabled) enabledUnchecked else
            if (selected) disabledChecked else disabledUnchecked

        // Each branch calls a different composable, so the returned State comes from
        // animateColorAsState only while enabled.
        return if (enabled) {
            animateColorAsState(target, tween(100))
        } else {
            rememberUpdatedState(target)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RadioButtonColors) return false

        if (enabledChecked != other.enabledChecked) return false
        if (enabledUnchecked != other.enabledUnchecked) return false
        if (disabledChecked != other.disabledChecked) return false
        if (disabledUnchecked != other.disabledUnchecked) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, using the 31 multiplier to mix their
        // hashes.
        var result = enabledChecked.hashCode()
        result = 31 * result + enabledUnchecked.hashCode()
        result = 31 * result + disabledChecked.hashCode()
        result = 31 * result + disabledUnchecked.hashCode()
        return result
    }
}
