/*
 * Serves as the ContentDrawScope given to each DrawModifierNode. Every DrawScope call is forwarded
 * to the wrapped CanvasDrawScope, while drawContent continues drawing past the node held in
 * modifierNode. draw and drawContent walk modifier nodes, expand DelegatingNodes through the
 * delegates whose kindSet matches the mask, and pass each DrawModifierNode on to be drawn.
 * drawDirect points the shared draw context (density, layout direction, canvas, size, layer) and
 * modifierNode at one node for its draw call and then puts back the previous values, so a nested
 * drawContent call sees the node that is currently drawing.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.l

class DrawModifierDelegate(
    val drawScope: CanvasDrawScope = CanvasDrawScope()
) : DrawScope by drawScope, ContentDrawScope {

    /**
     * The draw node whose content is being drawn; drawContent() continues the chain after it.
     */
    var modifierNode: DrawModifierNode? = null

    /**
     * This is read from drawScope on every access, so drawContent and drawDirect always see the
     * fields that drawDirect last set.
     */
    override val drawContext: DrawContext
        get() = drawScope.drawContext

    override fun drawContent() {
        val canvas = drawContext.canvas
        // modifierNode must be set here, which drawDirect ensures for the span of a node's draw
        // call. If drawContent is called outside that span, the !! throws.
        val modifierNode = modifierNode!!
        // If a later draw node exists, the walk below draws it and its delegates. If none exists,
        // drawing passes to a coordinator instead.
        var node: Modifier.Node? = DrawNodeUtils.nextDrawNode(modifierNode)
        if (node != null) {
            // Both walks test each node's kindSet against this same mask.
            val mask = NodeKind.mask(4)
            // The stack is created only when a node has two or more matching delegates, with room
            // for 16 entries at first.
            var stack: MutableVector<Modifier.Node>? = null
            while (node != null) {
                if (node is DrawModifierNode) {
                    // Each draw node found is drawn at its own coordinator's size through
                    // drawNodeWithLayer.
                    drawNodeWithLayer(node, canvas, drawContext.layer)
                } else if ((node.kindSet and mask) != 0 && node is DelegatingNode) {
                    // Walk the delegates; a single draw delegate replaces the node, more are queued
                    var delegate = node.delegate
                    // Example: with matching delegates A and C, A first becomes node. At C, both A
                    // and C are pushed and node is cleared, so the pop below supplies the next
                    // node. With only A, node becomes A and is re-examined without any pop.
                    var count = 0
                    while (delegate != null) {
                        if ((delegate.kindSet and mask) != 0) {
                            count++
                            if (count == 1) {
                                node = delegate
                            } else {
                                if (stack == null) {
                                    stack = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                }
                                if (node != null) {
                                    stack.add(node)
                                    node = null
                                }
                                stack.add(delegate)
                            }
                        }
                        delegate = delegate.child
                    }
                    // With exactly one match, the loop restarts on that delegate and skips the
                    // pop.
                    if (count == 1) {
                        continue
                    }
                }
                // Reached after drawing a node, after pushing several delegates, and for a node
                // that matches neither branch. The next node comes from the stack, which may still
                // be null, and the walk ends when this yields null.
                node = ModifierNodeUtils.pop(stack)
            }
        } else {
            // With no later draw node, the coordinator found for the mask draws the content. It is
            // swapped for its F2() when its E2() is identical to modifierNode.node.
            var coordinator = ModifierNodeUtils.coordinatorFor(modifierNode, NodeKind.mask(4))
            if (coordinator.E2() === modifierNode.node) {
                coordinator = coordinator.F2()!!
            }
            coordinator.a3(canvas, drawContext.layer)
        }
    }

    /**
     * Runs the same walk as drawContent, but starts at drawNode itself rather than at the next
     * draw node. Every DrawModifierNode found goes straight to drawDirect with the caller's
     * canvas, size, coordinator and layer.
     */
    fun draw(
        canvas: Canvas2,
        size: Long,
        coordinator: l,
        drawNode: Modifier.Node,
        layer: GraphicsLayer?
    ) {
        val mask = NodeKind.mask(4)
        var node: Modifier.Node? = drawNode
        var stack: MutableVector<Modifier.Node>? = null
        while (node != null) {
            if (node is DrawModifierNode) {
                drawDirect(canvas, size, coordinator, node, layer)
            } else if ((node.kindSet and mask) != 0 && node is DelegatingNode) {
                // Walk the delegates; a single draw delegate replaces the node, more are queued
                var delegate = node.delegate
                // count tells one matching delegate, which replaces node and is re-examined, apart
                // from several, which are all pushed for popping.
                var count = 0
                while (delegate != null) {
                    if ((delegate.kindSet and mask) != 0) {
                        count++
                        if (count == 1) {
                            node = delegate
                        } else {
                            if (stack == null) {
                                stack = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                            }
                            if (node != null) {
                                stack.add(node)
                                node = null
                            }
                            stack.add(delegate)
                        }
                    }
                    delegate = delegate.child
                }
                if (count == 1) {
                    continue
                }
            }
            node = ModifierNodeUtils.pop(stack)
        }
    }

    /**
     * For the span of one node's draw call, points modifierNode and the shared context at
     * drawNode; the coordinator itself is installed as the density, along with its layout
     * direction and the given canvas, size and layer.
     */
    fun drawDirect(
        canvas: Canvas2,
        size: Long,
        coordinator: l,
        drawNode: DrawModifierNode,
        layer: GraphicsLayer?
    ) {
        // The outer node and context values are saved so that a nested drawDirect, reached through
        // drawContent, hands them back when it finishes.
        val previousDrawNode = modifierNode
        modifierNode = drawNode
        val layoutDirection = coordinator.layoutDirection
        val previousDensity = drawScope.drawContext.density
        val previousLayoutDirection = drawScope.drawContext.layoutDirection
        val previousCanvas = drawScope.drawContext.canvas
        val previousSize = drawScope.drawContext.size
        val previousLayer = drawScope.drawContext.layer
        val context = drawScope.drawContext
        context.density = coordinator
        context.layoutDirection = layoutDirection
        context.canvas = canvas
        context.size = size
        context.layer = layer
        // save and the matching restore in finally bracket the node's drawing. The finally block
        // also puts back all five context fields, even when draw throws.
        canvas.save()
        try {
            drawNode.draw(this)
        } finally {
            canvas.restore()
            val restoredContext = drawScope.drawContext
            restoredContext.density = previousDensity
            restoredContext.layoutDirection = previousLayoutDirection
            restoredContext.canvas = previousCanvas
            restoredContext.size = previousSize
            restoredContext.layer = previousLayer
        }
        // modifierNode is restored only after a normal return, because this line sits outside the
        // finally block.
        modifierNode = previousDrawNode
    }

    /**
     * Finds the node's own coordinator for the mask and draws the node at that coordinator's size,
     * converted by SizeConversions.toSize, with the given canvas and layer.
     */
    fun drawNodeWithLayer(modifierNode: DrawModifierNode, canvas: Canvas2, layer: GraphicsLayer?) {
        val wrapper = ModifierNodeUtils.coordinatorFor(modifierNode, NodeKind.mask(4))
        val size = SizeConversions.toSize(wrapper.b())
        wrapper.v1().c0().drawDirect(
            canvas,
            size, wrapper, modifierNode, layer
        )
    }

    /**
     * From here down, each override passes its arguments unchanged to drawScope, the same object
     * the class delegates DrawScope to.
     */
    override fun withTransform(layer: GraphicsLayer, size: Long, block: DrawScope.() -> Unit) {
        drawScope.withTransform(layer, size, block)
    }

    override fun toDp(px: Float): Float = drawScope.toDp(px)

    override fun toDpSize(px: Float): Long = drawScope.toDpSize(px)

    override fun roundToPx(dp: Float): Int = drawScope.roundToPx(dp)

    override fun roundToPxSize(offset: Long): Int =
        drawScope.roundToPxSize(offset)

    override fun toDpFromSize(offset: Long): Float =
        drawScope.toDpFromSize(offset)

    override fun fontScale(): Float = drawScope.fontScale()

    override fun size(): Long = drawScope.size()

    /**
     * Each drawLine overload forwards its arguments in the order it receives them, so the
     * overloads differ only in the first parameter's type and the parameter list.
     */
    override fun drawLine(
        offset: Long,
        strokeWidth: Float,
        color: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) = drawScope.drawLine(
        offset, strokeWidth, color, alpha, style, colorFilter,
        blendMode
    )

    override fun drawLine(
        brush: androidx.compose.ui.graphics.c,
        start: Long,
        end: Long,
        strokeWidth: Float,
        cap: Int,
        pathEffect: PathEffect?,
        alpha: Float,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) = drawScope.drawLine(
        brush, start, end, strokeWidth, cap, pathEffect, alpha,
        colorFilter, blendMode
    )

    override fun drawLine(
        color: Long,
        start: Long,
        end: Long,
        strokeWidth: Float,
        cap: Int,
        pathEffect: PathEffect?,
        alpha: Float,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) = drawScope.drawLine(
        color, start, end, strokeWidth, cap, pathEffect, alpha,
        colorFilter, blendMode
    )

    override fun drawImageRect(
        image: ImageBitmap,
        offset: Long,
        size: Long,
        dstOffset: Long,
        dstSize: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter2?,
        blendMode: Int,
        filterQuality: Int
    ) = drawScope.drawImageRect(
        image, offset, size, dstOffset, dstSize, alpha, style,
        colorFilter, blendMode, filterQuality
    )

    override fun toPx(dp: Float): Float = drawScope.toPx(dp)

    override fun toSize(dp: Float): Long = drawScope.toSize(dp)

    override fun toSizeFromPx(offset: Long): Long =
        drawScope.toSizeFromPx(offset)

    override fun drawRoundRect(
        offset: Long,
        cornerX: Float,
        cornerY: Float,
        fill: Boolean,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) = drawScope.drawRoundRect(
        offset, cornerX, cornerY, fill, topLeft, size, alpha, style,
        colorFilter, blendMode
    )

    override fun drawRoundRect(
        color: Long,
        topLeft: Long,
        size: Long,
        cornerRadius: Long,
        style: DrawStyle,
        alpha: Float,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) = drawScope.drawRoundRect(
        color, topLeft, size, cornerRadius, style, alpha,
        colorFilter, blendMode
    )

    override fun drawRoundRect(
        brush: androidx.compose.ui.graphics.c,
        topLeft: Long,
        size: Long,
        cornerRadius: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) = drawScope.drawRoundRect(
        brush, topLeft, size, cornerRadius, alpha, style,
        colorFilter, blendMode
    )

    /**
     * drawPath and drawPathWithCanvas both take a BlendPaint and forward every argument unchanged.
     * Only drawPathWithCanvas uses a block body.
     */
    override fun drawPath(
        brush: BlendPaint,
        offset: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) = drawScope.drawPath(brush, offset, alpha, style, colorFilter, blendMode)

    override fun drawRect(
        image: androidx.compose.ui.graphics.c,
        offset: Long,
        size: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) =
        drawScope.drawRect(image, offset, size, alpha, style, colorFilter, blendMode)

    override fun drawRect(
        color: Long,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) =
        drawScope.drawRect(color, topLeft, size, alpha, style, colorFilter, blendMode)

    override fun drawImageOffset(
        image: ImageBitmap,
        offset: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) = drawScope.drawImageOffset(image, offset, alpha, style, colorFilter, blendMode)

    override fun toRectSize(offset: Long): Long =
        drawScope.toRectSize(offset)

    override fun toSp(value: Int): Float = drawScope.toSp(value)

    override fun toSpFromSize(offset: Long): Float = drawScope.toSpFromSize(offset)

    override fun center(): Long = drawScope.center()

    override fun drawPathWithCanvas(
        path: BlendPaint,
        brush: androidx.compose.ui.graphics.c,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter2?,
        blendMode: Int
    ) {
        drawScope.drawPathWithCanvas(path, brush, alpha, style, colorFilter, blendMode)
    }

}
