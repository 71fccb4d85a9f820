/*
 * Gives helpers for semantics lookup and ordering over layout nodes. The sort keys shift an id by
 * different constants, so id 5 gives 2000000005 as the primary key and 1000000005 as the offset
 * key.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.SemanticsModifierNode

object SemanticsUtils {
    /**
     * Takes the first semantics node from the head of the chain, and the !! calls throw if there
     * is none or no collapsed semantics.
     */
    fun findSemanticsNode(node: LayoutNode, mergeDescendants: Boolean): SemanticsNodeInfo =
        SemanticsNodeInfo(node.nodes.head(Nodes.Semantics)!!.node, mergeDescendants, node, node.collapsedSemantics!!)

    // Moves the node id into a separate id range.
    fun getPrimarySortKey(o: SemanticsNodeInfo): Int = o.id + 2000000000

    /**
     * Walks upward from the parent, so the node itself is never tested, and returns the nearest
     * match or null.
     */
    fun findParentMatching(
        node: LayoutNode,
        predicate: (LayoutNode) -> Boolean
    ): LayoutNode? {
        var currentParent = node.parent
        while (currentParent != null) {
            if (predicate(currentParent)) {
                return currentParent
            }
            currentParent = currentParent.parent
        }
        return null
    }

    fun findMergingSemanticsNode(node: LayoutNode): SemanticsModifierNode? =
        node.nodes.firstFromHead(Nodes.Semantics) { it.shouldMergeDescendantSemantics }

    fun getSemanticsConfig(o: SemanticsNodeInfo): Position? =
        o.config.getOrNull(SemanticsProperties.positionKey)

    // Moves the node id into a separate id range.
    fun getOffsetSortKey(o: SemanticsNodeInfo): Int = o.id + 1000000000
}
