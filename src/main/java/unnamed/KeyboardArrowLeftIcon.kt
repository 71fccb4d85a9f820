/*
 * Exposes a left-pointing chevron vector icon through a composable getter, building it on first
 * read and handing back the stored instance afterwards.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Lazily builds and caches the auto-mirrored filled KeyboardArrowLeft icon.
 */
object KeyboardArrowLeftIcon {

    /**
     * Stays null until the first read of keyboardArrowLeft; the getter assigns it only after build
     * completes.
     */
    private var _keyboardArrowLeft: ImageVector? = null
    val keyboardArrowLeft: ImageVector
        @Composable
        get() {
            // The elvis skips the builder once the cache is set, so later reads return the same
            // ImageVector.
            return _keyboardArrowLeft ?: ImageVector.Builder(
                name = "AutoMirrored.Filled.KeyboardArrowLeft",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = true,
            ).apply {
                path(
                    fill = SolidColor(Color.Companion.Black),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Companion.Butt,
                    strokeLineJoin = StrokeJoin.Companion.Miter,
                    strokeLineMiter = 1.0f,
                    pathFillType = PathFillType.Companion.NonZero,
                ) {
                    // Traced point by point: (15.41,16.59) to the tip at (10.83,12), up to
                    // (15.41,7.41), over to (14,6), relative steps to (8,12) and (14,18), then
                    // back to (15.41,16.59) before close.
                    moveTo(15.41f, 16.59f)
                    lineTo(10.83f, 12.0f)
                    lineToRelative(4.58f, -4.59f)
                    lineTo(14.0f, 6.0f)
                    lineToRelative(-6.0f, 6.0f)
                    lineToRelative(6.0f, 6.0f)
                    lineToRelative(1.41f, -1.41f)
                    close()
                }
            }.build().also { _keyboardArrowLeft = it }
        }
}
