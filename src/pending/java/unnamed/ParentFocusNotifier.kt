/*
 * Stores this node's latest global position and forwards it to the nearest FocusParent ancestor
 * only while active. It sends null to that ancestor when it is deactivated or its coordinates
 * detach.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.findNearestAncestor

/**
 * Reports the layout coordinates of this node to the nearest [FocusParent] ancestor while active.
 */
internal class ParentFocusNotifier :
    Modifier.Node(),
    TraversableNode,
    GlobalPositionAwareModifierNode {
    override val shouldAutoInvalidate = false
    /**
     * Every instance uses the companion object as its traversal key.
     */
    override val traverseKey get() = Companion
    private var isActive = false
    /**
     * The position is stored even while inactive, so activation can report the last known position
     * at once.
     */
    private var coordinates: LayoutCoordinates? = null

    private fun findParentNode() = if (isAttached) {
        findNearestAncestor(FocusParent.key) as? FocusParent
    } else {
        null
    }

    private fun notifyParent() {
        if (coordinates?.isAttached == true) {
            findParentNode()?.updateCoordinates(coordinates)
        }
    }

    /**
     * Only a real change has any effect, and the parent is told before isActive updates.
     * Activation reports nothing until coordinates exist and are attached.
     */
    fun setActive(active: Boolean) {
        if (active != isActive) {
            if (!active) {
                findParentNode()?.updateCoordinates(null)
            } else {
                notifyParent()
            }
            isActive = active
        }
    }

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        this.coordinates = coordinates
        if (!isActive) {
            return
        }

        if (coordinates.isAttached) {
            notifyParent()
        } else {
            findParentNode()?.updateCoordinates(null)
        }
    }

    companion object
}
