/*
 * Holds start and end BlendPaint around a middle SelectionController.
 */
package unnamed

class LayoutSlots(
    val start: BlendPaint = BlendPaintFactory.create(),
    val middle: SelectionController = SelectionControllerFactory.create(),
    val end: BlendPaint = BlendPaintFactory.create()
)
