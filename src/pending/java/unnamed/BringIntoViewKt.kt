package unnamed

/**
 * Asks the [BringIntoViewParent] of this node to bring it into view, optionally limited to [rect].
 * Does nothing if the node is detached or has no such parent.
 */
public suspend fun DelegatableNode.bringIntoView(rect: Rect? = null) {
    if (!node.isAttached) return

    // Read only after the attach check, since a detached node has no coordinates.
    val layoutCoordinates = requireLayoutCoordinates()

    val parent = findBringIntoViewParent() ?: return

    // The lambda may run later, so it checks attachment again before using the size.
    parent.bringChildIntoView(layoutCoordinates) {
        // Falls back to the node's own bounds while its coordinates are attached.
        rect ?: layoutCoordinates.takeIf { it.isAttached }?.size?.toSize()?.toRect()
    }
}
