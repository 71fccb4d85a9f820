/*
 * Keeps a tree of ModifierNode objects rooted at pathCache and a per-key index of the nodes
 * touched by the latest update. updateNodes walks down the tree, reusing children whose element
 * matches. After the first miss it appends new nodes for the remaining elements. Every node it
 * visits is tagged with the key and grouped in nodeMap, and those groups can be pushed to
 * pathCache. Hit testing delegates to pathCache.
 */
package unnamed

import androidx.compose.ui.Modifier

class ModifierNodeCache(
    private val owner: RootCoordinates,
) {

    private val pathCache = NodePath()
    private val nodeMap = NodeMap(10)

    fun updateNodes(key: Long, modifiers: List<Modifier.a>, applyGroups: Boolean) {
        nodeMap.clear()
        var current: NodePath = pathCache
        var walkExisting = true
        for (element in modifiers) {
            if (walkExisting) {
                // Reuse the existing child for this element while the path still matches.
                val node = current.itemList().firstOrNull { it.element == element }
                if (node != null) {
                    node.update()
                    node.path.add(key)
                    nodeMap.getOrPut(key, ::NodeGroup).add(node)
                    current = node
                    continue
                }
                // After the first mismatch, each later element hangs under a freshly created node,
                // so matching stops.
                walkExisting = false
            }
            val node = ModifierNode(element)
            node.path.add(key)
            nodeMap.getOrPut(key, ::NodeGroup).add(node)
            current.itemList().add(node)
            current = node
        }
        if (applyGroups) {
            nodeMap.forEach { k, group ->
                addGroup(k, group)
            }
        }
    }

    fun clear() {
        pathCache.clear()
    }

    fun hitTest(hitTestEvent: HitTestEvent, propagate: Boolean): Boolean {
        val all = pathCache.hitTest(hitTestEvent.pointer(), owner, hitTestEvent, propagate)
        // The second pass runs only when the first pass reports true. The result is true if
        // pathCache records a hit or dispatch returned true.
        if (!all) return false
        val dispatched = pathCache.hitTestAll(hitTestEvent.pointer(), owner, hitTestEvent, propagate)
        return pathCache.hasHit(hitTestEvent) || dispatched
    }

    fun resetAll() {
        pathCache.reset()
        clear()
    }

    fun flushChanges() {
        pathCache.flush()
    }

    fun addGroup(key: Long, group: NodeGroup) {
        pathCache.addGroup(key, group)
    }
}
