/*
 * Provides a modifier that makes a text field at least the size TextFieldSize reports for a text
 * style, kept within the incoming constraints. The style and its typeface are resolved and cached
 * with remember. One TextFieldSize instance is updated with current values on each recomposition
 * and then read during layout.
 */
package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.resolveDefaults

@Suppress("ModifierInspectorInfo", "ModifierFactoryExtensionFunction")
fun Modifier.textFieldMinSize(
    textStyle: TextStyle
): Modifier = composed(
    factory = {
        val layoutDirection = LocalLayoutDirection.current
        val density = LocalDensity.current
        val fontFamilyResolver = LocalFontFamilyResolver.current

        val resolvedStyle = remember(textStyle, layoutDirection) {
            resolveDefaults(textStyle, layoutDirection)
        }

        val typeface by remember(fontFamilyResolver, resolvedStyle) {
            // Missing weight, style and synthesis fall back to Normal, Normal and All. resolve
            // yields a State, and by reads its current value, so a changed typeface recomposes.
            fontFamilyResolver.resolve(
                resolvedStyle.fontFamily,
                resolvedStyle.fontWeight ?: FontWeight.Normal,
                resolvedStyle.fontStyle ?: FontStyle.Normal,
                resolvedStyle.fontSynthesis ?: FontSynthesis.All
            )
        }

        val performance = remember {
            // remember has no keys here, so these constructor values are only the first ones; the
            // update call below keeps the instance current.
            TextFieldSize(
                layoutDirection,
                density,
                fontFamilyResolver,
                textStyle,
                typeface
            )
        }

        performance.update(
            layoutDirection,
            density,
            fontFamilyResolver,
            resolvedStyle,
            typeface
        )

        Modifier.layout { measurable, constraints ->
            // Obtain the minimum size needed by the text in this TextStyle
            val minSize = performance.minSize

            // Coerce the minimum size to be inside the constraints
            val width = minSize.width.coerceIn(
                constraints.minWidth,
                constraints.maxWidth
            )

            // Only the minimums are raised and the maximums stay as they are. A minimum width of
            // 120 under constraints of 0 to 100 becomes 100, and under 150 to 300 it becomes 150.
            val placeable = measurable.measure(
                constraints.copy(
                    minWidth = width,
                    minHeight = minSize.height.coerceIn(
                        constraints.minHeight,
                        constraints.maxHeight
                    )
                )
            )

            // Takes the measured size of the child and places it at the origin.
            layout(placeable.width, placeable.height) {
                placeable.placeRelative(0, 0)
            }
        }
    }
)
