/*
 * A delegate that answers position, alignment and line-height queries by reading from
 * layoutNode.A2(). Each override throws if A2() returns null.
 */
package unnamed

import androidx.compose.ui.node.l

class NodeLayoutMeasurer(nodeWrapper: NodeWrapper) : NodeDelegate(nodeWrapper) {
    /**
     * The window position is the x and y of A2().K1() turned into an offset, plus
     * relativeToWindow.
     */
    override fun calculatePositionInWindow(layoutNode: l, relativeToWindow: Long) =
        OffsetUtils.plus(
            with(layoutNode.A2()!!.K1()) {
                OffsetFactory.create(
                    x = IntOffsetUtils.getX(this),
                    y = IntOffsetUtils.getY(this),
                )
            },
            relativeToWindow,
        )

    override fun getAlignmentLines(layoutNode: l) = layoutNode.A2()!!.H1().y()

    override fun getLineHeight(layoutNode: l, alignmentLine: LambdaHolder) =
        layoutNode.A2()!!.x0(alignmentLine)
}
