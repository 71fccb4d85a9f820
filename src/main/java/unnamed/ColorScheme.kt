/*
 * Holds twelve theme colors and a light flag, each in its own Compose mutable state, so reading a
 * property during composition or under a snapshot observer records a read of that state. Nothing
 * in the class writes these states after construction, so the getters and toString always return
 * the constructor arguments.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

class ColorScheme(
    primary: Color,
    primaryVariant: Color,
    secondary: Color,
    secondaryVariant: Color,
    background: Color,
    surface: Color,
    error: Color,
    onPrimary: Color,
    onSecondary: Color,
    onBackground: Color,
    onSurface: Color,
    onError: Color,
    isLight: Boolean,
) {
    /**
     * With structural equality, assigning a Color equal to the current one would not count as a
     * change, so readers would not be invalidated.
     */
    private val primaryState = mutableStateOf(primary, structuralEqualityPolicy())
    private val primaryVariantState = mutableStateOf(primaryVariant, structuralEqualityPolicy())
    private val secondaryState = mutableStateOf(secondary, structuralEqualityPolicy())
    private val secondaryVariantState = mutableStateOf(secondaryVariant, structuralEqualityPolicy())
    private val backgroundState = mutableStateOf(background, structuralEqualityPolicy())
    private val surfaceState = mutableStateOf(surface, structuralEqualityPolicy())
    private val errorState = mutableStateOf(error, structuralEqualityPolicy())
    private val onPrimaryState = mutableStateOf(onPrimary, structuralEqualityPolicy())
    private val onSecondaryState = mutableStateOf(onSecondary, structuralEqualityPolicy())
    private val onBackgroundState = mutableStateOf(onBackground, structuralEqualityPolicy())
    private val onSurfaceState = mutableStateOf(onSurface, structuralEqualityPolicy())
    private val onErrorState = mutableStateOf(onError, structuralEqualityPolicy())
    private val isLightState = mutableStateOf(isLight, structuralEqualityPolicy())

    /**
     * Each getter reads the state's value on every access rather than caching it, and that is what
     * lets the read be tracked.
     */
    val primary: Color get() = primaryState.value
    val primaryVariant: Color get() = primaryVariantState.value
    val secondary: Color get() = secondaryState.value
    val secondaryVariant: Color get() = secondaryVariantState.value
    val background: Color get() = backgroundState.value
    val surface: Color get() = surfaceState.value
    val error: Color get() = errorState.value
    val onPrimary: Color get() = onPrimaryState.value
    val onSecondary: Color get() = onSecondaryState.value
    val onBackground: Color get() = onBackgroundState.value
    val onSurface: Color get() = onSurfaceState.value
    val onError: Color get() = onErrorState.value
    val isLight: Boolean get() = isLightState.value

    /**
     * The text starts with Colors rather than the class name and lists every value in constructor
     * order.
     */
    override fun toString(): String =
        "Colors(primary=$primary, " +
            "primaryVariant=$primaryVariant, " +
            "secondary=$secondary, " +
            "secondaryVariant=$secondaryVariant, " +
            "background=$background, " +
            "surface=$surface, " +
            "error=$error, " +
            "onPrimary=$onPrimary, " +
            "onSecondary=$onSecondary, " +
            "onBackground=$onBackground, " +
            "onSurface=$onSurface, " +
            "onError=$onError, " +
            "isLight=$isLight)"
}
