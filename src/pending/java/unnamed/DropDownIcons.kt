/*
 * Builds a 24-by-24 filled drop-down arrow vector on first request and stores it in the object.
 * Later calls return that stored instance.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

object DropDownIcons
{
    private var cachedArrowDropDown: ImageVector? = null
    fun getArrowDropDown(icons: IconsFilled): ImageVector
    {
        // After the first build every call returns the same cached vector and skips the builder.
        cachedArrowDropDown?.let { return it }
        val arrowDropDown = ImageVector.Builder(
            name = "Filled.ArrowDropDown",
            defaultWidth = Dp(24.0f), defaultHeight = Dp(24.0f),
            viewportWidth = 24.0f, viewportHeight = 24.0f,
            autoMirror = false
        ).apply {
            path(fill = SolidColor(color = Color.a.a()), fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f, strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.a.a(), strokeLineJoin = StrokeJoin.a.a(), strokeLineMiter = 1.0f,
                pathFillType = defaultPathFillType()) {
                // Traces a downward triangle: from (7,10), five units right and down to (12,15),
                // five right and up to (17,10), then close back to (7,10).
                moveTo(7.0f, 10.0f)
                relativeLineTo(5.0f, 5.0f)
                relativeLineTo(5.0f, -5.0f)
                close()
            }
        }.build()

        cachedArrowDropDown = arrowDropDown
        return arrowDropDown
    }
}
