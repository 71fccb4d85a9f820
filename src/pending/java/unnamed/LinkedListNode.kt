/*
 * Node of a lock-free doubly linked list whose links change only through atomic field updaters. A
 * node is closed by swapping a null next link for the closed marker. Subclasses decide isRemoved.
 * removeFromList links the nearest alive neighbours past removed nodes and retries until neither
 * chosen neighbour has itself been removed.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class LinkedListNode(prev: LinkedListNode?) {
    @Volatile private var _next: Any? = null // LinkedListNode | ListMarkers.closedMarker()
    @Volatile private var _prev: Any? = prev // LinkedListNode | null

    companion object {
        private val nextUpdater: AtomicReferenceFieldUpdater<LinkedListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_next")

        private val prevUpdater: AtomicReferenceFieldUpdater<LinkedListNode, Any?> = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_prev")
    }

    fun clearPrev() {
        prevUpdater.lazySet(this, null)
    }

    val prevNode: LinkedListNode?
        get() = prevUpdater.get(this) as LinkedListNode?
    val nextRaw: Any?
        get() = nextUpdater.get(this)
    val nextNode: LinkedListNode?
        get() {
            val value = nextRaw
            // A closed node reports no successor, so isTail holds both for it and for a node whose
            // next is not yet set.
            return if (value === ListMarkers.closedMarker()) null else value as LinkedListNode?
        }

    abstract val isRemoved: Boolean

    val isTail: Boolean
        get() = nextNode == null

    /**
     * Succeeds once at most, and only while next is still null, so a node that already has a
     * successor cannot be closed this way.
     */
    fun markRemoved(): Boolean =
        nextUpdater.compareAndSet(this, null, ListMarkers.closedMarker())

    fun findPrevAlive(): LinkedListNode? {
        var node = prevNode
        while (node != null && node.isRemoved) node = prevUpdater.get(node) as LinkedListNode?
        return node
    }

    /**
     * Returns the first node after this one that is not removed, or the last node of the chain
     * when every following node is removed.
     */
    fun findNextAlive(): LinkedListNode {
        var node: LinkedListNode = nextNode!! // next node is always non-null for non-tail node
        while (true) {
            if (node.isRemoved) {
                val nodeNext = node.nextNode ?: return node
                node = nodeNext
            } else {
                return node
            }
        }
    }

    fun removeFromList() {
        // A tail has no next node, and findNextAlive would fail on its non-null assertion.
        if (isTail) return

        var prev: LinkedListNode?
        var next: LinkedListNode
        // Repeats while the chosen successor was removed meanwhile and is not a tail, or while the
        // chosen predecessor was removed.
        do {
            prev = findPrevAlive()
            next = findNextAlive()
            // Point next.prev at the alive predecessor unless it has already been cleared
            while (true) {
                val current = prevUpdater.get(next)
                // A prev link that has been cleared stays null, so a concurrent removal does not
                // undo clearPrev.
                if (prevUpdater.compareAndSet(next, current, if (current == null) null else prev)) break
            }
            if (prev != null) nextUpdater.set(prev, next)
        } while (next.isRemoved && !next.isTail || prev != null && prev.isRemoved)
    }

    /**
     * Links node after this one only while next is still null, so it returns false on a closed
     * node or one that already has a successor.
     */
    fun setNextIfAbsent(node: LinkedListNode) =  nextUpdater.compareAndSet(this, null, node)
}
