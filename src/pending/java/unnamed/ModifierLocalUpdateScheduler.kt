package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.a
import androidx.compose.ui.node.m

/**
 * Queues changed locals together with the nodes that changed them, and applies the whole queue in
 * one pass posted to [owner].
 */
class ModifierLocalUpdateScheduler(val owner: m) {
    /**
     * The four lists pair up by index: entry i of a node list goes with entry i of its matching
     * local list. Each starts with room for 16.
     */
    val pendingNodes = cf5(arrayOfNulls<a>(16), 0)
    val pendingModifierLocals = cf5(arrayOfNulls<la5<*>>(16), 0)
    val pendingLayoutNodes = cf5(arrayOfNulls<LayoutNode>(16), 0)
    val pendingLayoutNodeLocals = cf5(arrayOfNulls<la5<*>>(16), 0)
    /**
     * Stays true from the first schedule until the posted pass begins, so a batch of changes posts
     * only one pass.
     */
    var invalidatePending = false

    fun queueNodeUpdate(node: a, local: la5<*>) {
        pendingNodes.b(node)
        pendingModifierLocals.b(local)
        scheduleUpdate()
    }

    fun scheduleNodeUpdate(node: a, local: la5<*>) {
        pendingNodes.b(node)
        pendingModifierLocals.b(local)
        scheduleUpdate()
    }

    fun scheduleLayoutNodeUpdate(node: a, local: la5<*>) {
        pendingLayoutNodes.b(hx1.m(node))
        pendingLayoutNodeLocals.b(local)
        scheduleUpdate()
    }

    /**
     * Walks the subtree below [node] and gathers the consumers that read [local]. A subtree is
     * not walked further below a node that provides [local] itself.
     */
    fun collectModifierLocalConsumers(
        node: Modifier.a,
        local: la5<*>,
        consumers: MutableSet<a>
    ) {
        val mask = rp5.a(32)
        if (!node.node.isAttached) {
            dw3.b("visitSubtreeIf called on an unattached node")
        }
        // Subtrees still to visit, taken from the end.
        val branches = cf5(arrayOfNulls<Modifier.a>(16), 0)
        val child = node.node.child
        if (child == null) {
            hx1.a(branches, node.node)
        } else {
            branches.b(child)
        }
        outer@ while (branches.q()) {
            val branch: Modifier.a = branches.v(branches.n() - 1)
            // Skips a branch whose aggregate kind set shares no bit with the mask, since nothing
            // under it can match.
            if ((branch.aggregateChildKindSet and mask) != 0) {
                var descendant: Modifier.a? = branch
                while (descendant != null) {
                    if ((descendant.kindSet and mask) != 0) {
                        var current: Modifier.a? = descendant
                        var delegates: cf5<Modifier.a>? = null
                        while (current != null) {
                            if (current is pa5) {
                                if (current is a) {
                                    if (current.E1() is ModifierLocalConsumer && local in current.F1()) {
                                        consumers += current
                                    }
                                }
                                if (current.b0().a(local)) {
                                    // A node that provides the local hides it from everything
                                    // below it. Jumping to outer also skips pushing this branch's
                                    // children.
                                    continue@outer
                                }
                            } else if ((current.kindSet and mask) != 0 && current is kx1) {
                                // Walk into the delegates; further matches are stacked up.
                                var delegate = current.delegate
                                // With exactly one matching delegate, the walk moves into it with
                                // no stack. With two or more, all of them are stacked in delegates
                                // and taken from there one at a time.
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and mask) != 0) {
                                        count++
                                        if (count == 1) {
                                            current = delegate
                                        } else {
                                            if (delegates == null) {
                                                delegates = cf5(arrayOfNulls<Modifier.a>(16), 0)
                                            }
                                            if (current != null) {
                                                delegates.b(current)
                                                current = null
                                            }
                                            delegates.b(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            current = hx1.b(delegates)
                        }
                    }
                    descendant = descendant.child
                }
            }
            hx1.a(branches, branch)
        }
    }

    /**
     * Applies all pending local updates.
     *
     * The consumers of the locals changed on the pending layout nodes are gathered first, then
     * those of the pending modifier nodes. Each gathered consumer is then updated once.
     */
    fun applyPendingUpdates() {
        // Cleared first, so a change scheduled while this pass runs posts a new pass.
        invalidatePending = false

        // We use a set for the consumers that need to be updated, so each consumer gets updated
        // only once.
        val consumers = HashSet<a>()

        // First the layout nodes. We gather the consumers of all their updated locals
        val layoutNodeCount = pendingLayoutNodes.n()
        // The do-while needs at least one entry, hence this check.
        if (layoutNodeCount > 0) {
            val layoutNodes = pendingLayoutNodes.m()
            var index = 0
            do {
                val layoutNode = layoutNodes[index] as LayoutNode
                val local = pendingLayoutNodeLocals.m()[index] as la5<*>
                // Detached layout nodes are skipped, but their entries are still dropped below.
                if (layoutNode.l0().k().isAttached) {
                    // Collect the consumers of the changed local.
                    collectModifierLocalConsumers(layoutNode.l0().k(), local, consumers)
                }
            } while (++index < layoutNodeCount)
        }

        pendingLayoutNodes.h()
        pendingLayoutNodeLocals.h()

        // Then the modifier nodes.
        val nodeCount = pendingNodes.n()
        if (nodeCount > 0) {
            val nodes = pendingNodes.m()
            var index = 0
            do {
                val node = nodes[index] as a
                val local = pendingModifierLocals.m()[index] as la5<*>
                if (node.isAttached) {
                    // Collect the consumers of the changed local.
                    collectModifierLocalConsumers(node, local, consumers)
                }
            } while (++index < nodeCount)
        }

        pendingNodes.h()
        pendingModifierLocals.h()

        // Lastly, update all consumers.
        consumers.forEach {
            // Because consumers is a set, a consumer reached through several changed locals is
            // updated only once.
            it.L1()
        }
    }

    fun scheduleUpdate() {
        if (!invalidatePending) {
            invalidatePending = true
            owner.x {
                applyPendingUpdates()
            }
        }
    }
}
