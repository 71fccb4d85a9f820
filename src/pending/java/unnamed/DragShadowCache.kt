/*
 * Records composable content into an Android Picture while drawing it to the screen at the same
 * time, and later replays that stored Picture onto another draw scope's canvas. cacheDragShadow
 * must run before drawCachedDragShadow, and each new call replaces the stored picture.
 */
package unnamed

import android.graphics.Picture

class DragShadowCache {
    private var cachedPicture: Picture? = null

    fun cacheDragShadow(scope: DragShadowScope): DragShadowResult {
        val picture = Picture()
        cachedPicture = picture
        // The size is truncated to whole pixels for the recording bounds.
        val width = ColorValue.width(scope.size).toInt()
        val height = ColorValue.height(scope.size).toInt()
        return scope.draw {
            val pictureCanvas = CanvasAdapter.fromAndroid(picture.beginRecording(width, height))
            val contentLayoutDirection = layoutDirection
            val contentSize = size
            val previousDensity = drawContext.density
            val previousLayoutDirection = drawContext.layoutDirection
            val previousCanvas = drawContext.canvas
            val previousSize = drawContext.size
            val previousGraphicsLayer = drawContext.graphicsLayer
            // Redirect the draw context to the picture canvas while the content is recorded
            val recordingContext = drawContext
            recordingContext.density = this
            recordingContext.layoutDirection = contentLayoutDirection
            recordingContext.canvas = pictureCanvas
            recordingContext.size = contentSize
            recordingContext.graphicsLayer = null
            pictureCanvas.save()
            try {
                drawContent()
            } finally {
                // Restoring in finally keeps the shared draw context pointing at the real canvas
                // even if drawContent throws.
                pictureCanvas.restore()
                val restoredContext = drawContext
                restoredContext.density = previousDensity
                restoredContext.layoutDirection = previousLayoutDirection
                restoredContext.canvas = previousCanvas
                restoredContext.size = previousSize
                restoredContext.graphicsLayer = previousGraphicsLayer
            }
            // Recording must end before the picture is drawn. The picture is then replayed onto
            // the restored canvas so the content stays visible.
            picture.endRecording()

            CanvasAdapter.toAndroid(drawContext.canvas).drawPicture(picture)
        }
    }

    fun drawCachedDragShadow(drawScope: ColorDefaults) {
        // Throws when no picture has been recorded yet.
        cachedPicture?.let {
            CanvasAdapter.toAndroid(drawScope.drawContext.canvas).drawPicture(it)
        } ?: throw IllegalArgumentException(
            "No cached drag shadow. Check if Modifier.cacheDragShadow(painter) was called."
        )
    }
}
