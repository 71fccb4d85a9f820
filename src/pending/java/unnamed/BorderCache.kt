/*
 * Holds reusable border-drawing state: a bitmap, canvas and draw scope that callers set, and a
 * BlendPaint built once when outlinePath is first read.
 */
package unnamed

import androidx.compose.ui.graphics.ImageBitmap

internal data class BorderCache(
    var imageBitmap: ImageBitmap? = null,
    var canvas: Canvas? = null,
    var canvasDrawScope: CanvasDrawScope? = null,
    private var borderPath: BlendPaint? = null
) {
    val outlinePath: BlendPaint
        get() {
            // Created on first use, then kept in borderPath
            return borderPath ?: createBlendPaint().also { borderPath = it }
        }
}
