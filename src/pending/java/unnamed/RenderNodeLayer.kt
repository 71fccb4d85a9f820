/*
 * Implements an owned layer whose drawing and transform state live in a render node chosen by SDK
 * version. updateLayerProperties, move and resize write into the node and can reset the cached
 * matrices that the mapping and transform methods read. invalidate marks content dirty. drawLayer
 * then re-records via updateDisplayList on hardware canvases, or replays drawBlock on software
 * ones. destroy releases the node's content and callbacks, and reuse prepares the layer again.
 */
package unnamed

import android.graphics.Matrix
import android.os.Build
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.AndroidComposeView

/**
 * Layer drawn through a render node: [RenderNodeLayerApi29] on Android Q and newer,
 * [ViewLayerImpl] on older versions.
 */
internal class RenderNodeLayer(
    private val ownerView: AndroidComposeView,
    private var drawBlock: ((Canvas2, GraphicsLayerV2?) -> Unit)?,
    private var invalidateParentLayer: (() -> Unit)?
) : OwnedLayer {

    /**
     * Set by destroy and cleared by reuse; while true, invalidate does nothing.
     */
    private var isDestroyed = false
    private var isDirty = false
    private val outlineResolver = OutlineBuilder()
    /**
     * Caches the node's matrix and its inverse; it must be invalidated after anything that moves,
     * scales, rotates or re-pivots the node.
     */
    private val matrixCache = TransformCache(MATRIX_SETTER)

    private val canvasHolder = CanvasHolder()

    /**
     * The implementation is picked once by SDK level; the node starts unclipped, and
     * updateLayerProperties sets clipping later.
     */
    private val renderNode: RenderNode = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        RenderNodeLayerApi29(ownerView)
    } else {
        ViewLayerImpl(ownerView)
    }).apply {
        setHasOverlappingRendering(true)
        setClipToBounds(false)
    }

    /**
     * Maps a rectangle through the node's matrix or its inverse; when the matrix has no inverse,
     * the rectangle collapses to all zeros.
     */
    override fun mapBounds(rect: MutableRect, inverse: Boolean) {
        if (!inverse) {
            Matrix4x4Utils.transformRect(matrixCache.getMatrixValues(renderNode), rect)
        } else {
            val matrix = matrixCache.getInverse(renderNode)

            if (matrix == null) {
                rect.set(0F, 0F, 0F, 0F)
            } else {
                Matrix4x4Utils.transformRect(matrix, rect)
            }
        }
    }

    override fun transform(matrix: FloatArray) {
        Matrix4x4Utils.multiplyInto(
            matrix,
            matrixCache.getMatrixValues(renderNode)
        )
    }

    /**
     * Works like mapBounds for a single packed point; a non-invertible matrix yields
     * OffsetUtils.unspecified instead of a point.
     */
    override fun mapOffset(point: Long, inverse: Boolean): Long {
        return if (!inverse) {
            Matrix4x4Utils.mapPoint(
                matrixCache.getMatrixValues(renderNode),
                point
            )
        } else {
            val matrix = matrixCache.getInverse(renderNode)
            if (matrix != null) {
                Matrix4x4Utils.mapPoint(matrix, point)
            } else {
                OffsetUtils.unspecified
            }
        }
    }

    /**
     * Prepares a destroyed layer for new use: clears the dirty, destroyed and hardware-drawing
     * flags, resets the transform origin and installs new callbacks.
     */
    override fun reuse(
        drawBlock: (Canvas2, GraphicsLayerV2?) -> Unit,
        invalidateParentLayer: () -> Unit
    ) {
        setDirty(false)
        isDestroyed = false
        isHardwareDrawing = false
        transformOrigin = androidx.compose.ui.graphics.o.b.a()
        this.drawBlock = drawBlock
        this.invalidateParentLayer = invalidateParentLayer
    }

    /**
     * Resize the Layer and this will invalidate its contents.
     */
    override fun resize(size: Long) {
        val width = IntSizeUtils.width(size)
        val height = IntSizeUtils.height(size)
        renderNode.setPivotX(androidx.compose.ui.graphics.o.f(transformOrigin) * width)
        renderNode.setPivotY(androidx.compose.ui.graphics.o.g(transformOrigin) * height)
        // Pivots are always updated, but the outline, invalidation and matrix cache are refreshed
        // only when setPosition reports that the bounds changed.
        if (renderNode.setPosition(
                renderNode.getLeft(),
                renderNode.getTop(),
                renderNode.getLeft() + width,
                renderNode.getTop() + height
            )
        ) {
            renderNode.setOutline(outlineResolver.getOutline())
            invalidate()
            matrixCache.invalidate()
        }
    }

    /**
     * Draws the content of the layer into [canvas]. A hardware accelerated canvas draws the
     * render node's display list; otherwise the layer is drawn in software.
     *
     * @param canvas Canvas to draw the contents of the layer
     * @param parentLayer Layer this one is drawn in, if any
     */
    override fun drawLayer(canvas: Canvas2, parentLayer: GraphicsLayerV2?) {
        val androidCanvas = canvas.toAndroidCanvas()
        // Hardware canvases re-record if needed and draw the display list; save and restore
        // bracket the draw only when the node has elevation.
        if (androidCanvas.isHardwareAccelerated()) {
            updateDisplayList()
            isHardwareDrawing = renderNode.getElevation() > 0f
            if (isHardwareDrawing) {
                canvas.save()
            }
            renderNode.draw(androidCanvas)
            if (isHardwareDrawing) {
                canvas.restore()
            }
        } else {
            // The software path replays drawBlock directly. Translucent nodes draw into an
            // offscreen layer carrying the node's alpha, and others just save. The canvas is then
            // moved to the node's position and transform before the outline clip and the content
            // are drawn.
            val left = renderNode.getLeft().toFloat()
            val top = renderNode.getTop().toFloat()
            val right = renderNode.getRight().toFloat()
            val bottom = renderNode.getBottom().toFloat()
            if (renderNode.getAlpha() < 1f) {
                // The paint is created on first use and kept in layerPaint for later draws.
                val paint = layerPaint ?: PaintDelegateFactory
                    .create()
                    .also { layerPaint = it }
                paint.alpha = renderNode.getAlpha()
                androidCanvas.saveLayer(
                    left, top, right, bottom,
                    paint.asNativePaint()
                )
            } else {
                canvas.saveUnlayered()
            }
            canvas.translate(left, top)
            canvas.concat(matrixCache.getMatrixValues(renderNode))
            drawOutline(canvas)
            drawBlock?.invoke(canvas, null)
            canvas.restoreUnlayered()
            setDirty(false)
        }
    }

    /**
     * Set by drawLayer's hardware path to whether the node had elevation, and cleared by reuse;
     * updateLayerProperties reads it to decide whether to invalidate the parent.
     */
    var isHardwareDrawing = false

    /**
     * Releases a valid display list and drops both callbacks, so later drawing has no content and
     * invalidation is skipped.
     */
    override fun destroy() {
        if (renderNode.isValid()) {
            renderNode.discardDisplayList()
        }
        drawBlock = null
        invalidateParentLayer = null
        isDestroyed = true
        setDirty(false)
        ownerView.J0()
        ownerView.H0(this)
    }

    override fun isInLayer(position: Long): Boolean {
        val x = OffsetUtils.x(position)
        val y = OffsetUtils.y(position)
        // Bounds clipping tests a half-open box: with width 100, x 99.9 is inside but 100 is not.
        // Outline clipping defers to the outline, and with no clipping every point is inside.
        return if (renderNode.getClipToBounds()) {
            0f <= x && x < renderNode.getWidth() && 0f <= y && y < renderNode.getHeight()
        } else if (renderNode.getClipToOutline()) {
            outlineResolver.isInOutline(position)
        } else {
            true
        }
    }

    override fun updateLayerProperties(scope: androidx.compose.ui.graphics.i) {
        // Flags from the previous call are ORed in, so a property reported then is applied again
        // now.
        val maybeChangedFlags = scope.K() or changedFlags
        if (maybeChangedFlags and 0x1000 != 0) {
            transformOrigin = scope.k0()
        }
        val wasClippingManually =
            renderNode.getClipToOutline() && !outlineResolver.isEmpty

        if (maybeChangedFlags and 0x1 != 0) {
            renderNode.setScaleX(scope.w())
        }
        if (maybeChangedFlags and 0x2 != 0) {
            renderNode.setScaleY(scope.D())
        }
        if (maybeChangedFlags and 0x4 != 0) {
            renderNode.setAlpha(scope.n())
        }
        if (maybeChangedFlags and 0x8 != 0) {
            renderNode.setTranslationX(scope.B())
        }
        if (maybeChangedFlags and 0x10 != 0) {
            renderNode.setTranslationY(scope.A())
        }
        if (maybeChangedFlags and 0x20 != 0) {
            renderNode.setElevation(scope.R())
        }
        if (maybeChangedFlags and 0x40 != 0) {
            renderNode.setAmbientShadowColor(scope.p().toArgb())
        }
        if (maybeChangedFlags and 0x80 != 0) {
            renderNode.setSpotShadowColor(scope.W().toArgb())
        }
        if (maybeChangedFlags and 0x400 != 0) {
            renderNode.setRotationZ(scope.q())
        }
        if (maybeChangedFlags and 0x100 != 0) {
            renderNode.setRotationX(scope.C())
        }
        if (maybeChangedFlags and 0x200 != 0) {
            renderNode.setRotationY(scope.m())
        }
        if (maybeChangedFlags and 0x800 != 0) {
            renderNode.setCameraDistance(scope.s())
        }
        if (maybeChangedFlags and 0x1000 != 0) {
            renderNode.setPivotX(androidx.compose.ui.graphics.o.f(transformOrigin) * renderNode.getWidth())
            renderNode.setPivotY(androidx.compose.ui.graphics.o.g(transformOrigin) * renderNode.getHeight())
        }
        // A non-rectangular shape clips through the outline and a rectangular one through bounds;
        // with clipping off, both are false.
        val shouldClip = scope.v() && scope.S() !== RectangleShape
        if (maybeChangedFlags and 0x6000 != 0) {
            renderNode.setClipToOutline(shouldClip)
            renderNode.setClipToBounds(scope.v() && scope.S() === RectangleShape)
        }
        if (maybeChangedFlags and 0x20000 != 0) {
            renderNode.setCompositingStrategy(scope.N())
        }
        if (maybeChangedFlags and 0x8000 != 0) {
            renderNode.setShape(scope.y())
        }
        val shapeChanged = outlineResolver.update(
            scope.M(),
            scope.n(),
            shouldClip,
            scope.R(),
            scope.a()
        )
        if (outlineResolver.hasOutline()) {
            renderNode.setOutline(outlineResolver.getOutline())
        }
        val isClippingManually =
            shouldClip && !outlineResolver.isEmpty
        // Toggling manual clipping, or changing the shape while clipping, needs a re-recorded
        // display list; other changes live in node properties and only need a redraw.
        if (wasClippingManually != isClippingManually || isClippingManually && shapeChanged) {
            invalidate()
        } else {
            notifyOwner()
        }
        // When the last draw was not hardware drawing with elevation and the node now has
        // elevation, the parent layer is asked to redraw.
        if (!isHardwareDrawing && renderNode.getElevation() > 0) {
            invalidateParentLayer?.invoke()
        }
        // The 0x1f1b mask covers exactly the bits here that set scale, translation, rotation,
        // camera distance and transform origin, which are the matrix inputs; alpha, elevation and
        // shadow colours leave the cache intact.
        if (maybeChangedFlags and 0x1f1b != 0) {
            matrixCache.invalidate()
        }
        changedFlags = scope.K()
    }

    /**
     * Marks the layer dirty and invalidates the owner view.
     */
    override fun invalidate() {
        // Only the first call after a clean state invalidates the owner, and a destroyed layer is
        // never invalidated.
        if (!isDirty && !isDestroyed) {
            ownerView.invalidate()
            setDirty(true)
        }
    }

    override fun inverseTransform(matrix: FloatArray) {
        matrixCache.getInverse(renderNode)?.let { inverse ->
            Matrix4x4Utils.multiplyInto(matrix, inverse)
        }
    }

    /**
     * Offsets only the axes that changed; for example, left 10 moved to x 25 offsets by 15. With
     * no change, the notify and the cache reset are skipped.
     */
    override fun move(position: Long) {
        val left = renderNode.getLeft()
        val top = renderNode.getTop()
        val x = IntOffsetUtils.x(position)
        val y = IntOffsetUtils.y(position)
        if (left != x || top != y) {
            if (left != x) {
                renderNode.offsetLeftAndRight(x - left)
            }
            if (top != y) {
                renderNode.offsetTopAndBottom(y - top)
            }
            notifyOwner()
            matrixCache.invalidate()
        }
    }

    override fun updateDisplayList() {
        // Records only when dirty or when the node has lost its display list; the outline clip
        // path is passed only when clipping to a non-empty outline.
        if (isDirty || !renderNode.isValid()) {
            val clipPath = if (renderNode.getClipToOutline() &&
                !outlineResolver.isEmpty
            ) {
                outlineResolver.getClip()
            } else {
                null
            }
            drawBlock?.let {
                renderNode.record(canvasHolder, clipPath) {
                    it(this, null)
                }
            }
            setDirty(false)
        }
    }

    /**
     * Applies the outline to the canvas when the render node clips to its outline or bounds.
     */
    internal fun drawOutline(canvas: Canvas2) {
        if (renderNode.getClipToOutline() ||
            renderNode.getClipToBounds()
        ) {
            outlineResolver.draw(canvas)
        }
    }

    private fun setDirty(dirty: Boolean) {
        val isDirtyCache = isDirty
        if (dirty != isDirtyCache) {
            isDirty = dirty
            ownerView.y0(this, dirty)
        }
    }

    // Invalidates the owner view so that changed render node properties get drawn.
    private fun notifyOwner() {
        ViewInvalidator.invalidateView(ownerView)
    }

    private var changedFlags: Int = 0


    private var transformOrigin: Long = androidx.compose.ui.graphics.o.b.a()


    internal companion object {

        val MATRIX_SETTER: (RenderNode, Matrix?) -> Unit =
            { renderNode, matrix -> renderNode.setMatrix(matrix) }
    }

    private var layerPaint: NativeTextPaintDelegate? = null
}
