package unnamed

import android.graphics.Canvas
import android.graphics.Point
import android.view.View

/**
 * [ComposeDragShadowBuilder] provides a custom DragShadowBuilder. It draws a shadow based on the
 * passed drawBlock with a size defined by shadowSize.
 *
 * @param density The density of the current layout.
 * @param shadowSize The size of the drop shadow. It will be used to calculate the dimensions of the shadow.
 * @param drawBlock The draw block used to draw the shadow onto the canvas.
 */
class ComposeDragShadowBuilder(
    private val density: Density,
    private val shadowSize: Long,
    private val drawBlock: CanvasDrawScope.() -> Unit,
) : View.DragShadowBuilder() {

    /**
     * [onDrawShadow] draws the shadow onto the provided canvas using the passed draw block.
     *
     * @param canvas The canvas onto which the shadow will be drawn.
     */
    override fun onDrawShadow(canvas: Canvas) {
        val drawScope = CanvasDrawScope()
        // Layout direction is always Ltr here, whatever the view's own direction is.
        val layoutDirection = LayoutDirection.Ltr
        val canvas2 = canvas.b()
        val block = drawBlock

        // The four values read from drawScope.N() are kept so they can be put back after drawing;
        // the set and restore steps must call j, k, i and l in matching pairs.
        drawScope.N().let { deData ->
            val savedDensity = deData.a()
            val savedLayoutDirection = deData.b()
            val savedCanvas = deData.c()
            val savedSize = deData.d()

            drawScope.N().run {
                j(density)
                k(layoutDirection)
                i(canvas2)
                l(shadowSize)
            }

            // block runs only between u() and l() on canvas2; keep the two calls paired around it.
            canvas2.u()
            block(drawScope)
            canvas2.l()

            // Puts back the values saved above, so drawScope is left as it was before this draw.
            drawScope.N().run {
                j(savedDensity)
                k(savedLayoutDirection)
                i(savedCanvas)
                l(savedSize)
            }
        }
    }

    /**
     * [onProvideShadowMetrics] provides the size of the shadow and the touch point location. It calculates the
     * width and height of the shadow based on the shadowSize and the density. The touch point is set at the
     * center of the shadow.
     *
     * @param shadowSize A Point to receive the size of the shadow.
     * @param touchPoint A Point to receive the location of the touch point.
     */
    override fun onProvideShadowMetrics(shadowSize: Point, touchPoint: Point) {
        // this.shadowSize is the Long property; the bare name here is the Point parameter being
        // filled.
        shadowSize.set(
            density.m0(density.W0(i(this.shadowSize))),
            density.m0(density.W0(g(this.shadowSize))),
        )
        // Integer division truncates, e.g. a 101 x 51 px shadow gives a touch point of (50, 25).
        touchPoint.set(shadowSize.x / 2, shadowSize.y / 2)
    }
}
