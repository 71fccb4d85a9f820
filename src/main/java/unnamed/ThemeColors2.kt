package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Colors for a themed component in its enabled and disabled states.
 *
 * Each color role (primary, secondary, tertiary, surface) has one value for the
 * enabled state and one for the disabled state.
 */
class ThemeColors2(
    val primaryEnabled: Color,
    val secondaryEnabled: Color,
    val tertiaryEnabled: Color,
    val surfaceEnabled: Color,
    val primaryDisabled: Color,
    val secondaryDisabled: Color,
    val tertiaryDisabled: Color,
    val surfaceDisabled: Color
) {

    /**
     * Returns the color for this theme resolved by the enabled state.
     */
    internal fun primaryColor(enabled: Boolean): Color = if (enabled) primaryEnabled else primaryDisabled

    /**
     * Same enabled/disabled choice as primaryColor, for the secondary role.
     */
    internal fun secondaryColor(enabled: Boolean): Color = if (enabled) secondaryEnabled else secondaryDisabled

    internal fun tertiaryColor(enabled: Boolean): Color = if (enabled) tertiaryEnabled else tertiaryDisabled

    internal fun surfaceColor(enabled: Boolean): Color = if (enabled) surfaceEnabled else surfaceDisabled

    /**
     * Override of [equals] that allows for the comparison of two ThemeColors2 objects. Returns `true` if the two objects have the same values for properties.
     * @param other The object to compare this one to.
     * @return `true` if this object and the [other] object have the same property values, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Identity shortcut that skips the eight field comparisons.
        if (this === other) return true
        // Any value that is not a ThemeColors2, including null, is unequal.
        if (other == null || other !is ThemeColors2) return false
        if (primaryEnabled != other.primaryEnabled) return false
        if (secondaryEnabled != other.secondaryEnabled) return false
        if (tertiaryEnabled != other.tertiaryEnabled) return false
        if (surfaceEnabled != other.surfaceEnabled) return false
        if (primaryDisabled != other.primaryDisabled) return false
        if (secondaryDisabled != other.secondaryDisabled) return false
        if (tertiaryDisabled != other.tertiaryDisabled) return false
        if (surfaceDisabled != other.surfaceDisabled) return false
        return true
    }

    /**
     * Override of [hashCode]. This method is component equivalent of [equals], and ensures that the semantics of `equal
     * objects must have equal hash codes` is observed for this type.
     */
    override fun hashCode(): Int {
        // Mixes all eight colors in the same order as equals, multiplying by 31 before each added
        // field. A new color property must be added both here and in equals, or equal objects
        // could hash differently.
        var result = primaryEnabled.hashCode()
        result = 31 * result + secondaryEnabled.hashCode()
        result = 31 * result + tertiaryEnabled.hashCode()
        result = 31 * result + surfaceEnabled.hashCode()
        result = 31 * result + primaryDisabled.hashCode()
        result = 31 * result + secondaryDisabled.hashCode()
        result = 31 * result + tertiaryDisabled.hashCode()
        result = 31 * result + surfaceDisabled.hashCode()
        return result
    }
}
