/*
 * Each style takes a base style from TextStyles and may merge one override on top. merge keeps
 * every base attribute the override leaves unspecified.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

/** The FAQ list's text styles: the app's [TextStyles] with the question bold and links underlined. */
object FaqTextStyles {
    /**
     * Takes the caller's color and line height, with SemiBold weight on top.
     */
    @Composable
    fun questionStyle(color: Color, lineHeight: TextUnit): TextStyle =
        TextStyles.bodyStyle(color, lineHeight).merge(TextStyle(fontWeight = FontWeight.SemiBold))

    /**
     * Passed through unchanged.
     */
    @Composable
    fun titleStyle(color: Color): TextStyle = TextStyles.titleStyle(color)

    @Composable
    fun bodyStyle(color: Color): TextStyle = TextStyles.bodyStyle(color)

    /**
     * Only the underline is added; all other attributes come from the body style.
     */
    @Composable
    fun linkStyle(color: Color): TextStyle =
        TextStyles.bodyStyle(color).merge(TextStyle(textDecoration = TextDecoration.Underline))
}
