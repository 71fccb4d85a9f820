/*
 * Records the state reads made while running a block and ties them to a LayoutNode plus an action
 * lambda, using one StateObserver. Each schedule method chooses a companion action from its flag
 * and whether node.b0() is non-null, then passes it to observeReads. Every action does nothing
 * unless node.L0() is true. clearDetached drops scopes whose L0() is false. clearObservations
 * calls start, and flush calls stop and then clearAll.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode

internal class LayoutNodeObserver(onValueChanged: (Any) -> Unit) {
    private val snapshotObserver = StateObserver(onValueChanged)

    private val forceRemeasureAction: (LayoutNode) -> Unit = ForceRemeasureAction
    private val forceRelayoutAction: (LayoutNode) -> Unit = ForceRelayoutAction
    private val invalidateAction: (LayoutNode) -> Unit = InvalidateAction
    private val remeasureAction: (LayoutNode) -> Unit = RemeasureAction
    private val relayoutAction: (LayoutNode) -> Unit = RelayoutAction
    private val lookaheadRemeasureAction: (LayoutNode) -> Unit = LookaheadRemeasureAction
    private val lookaheadRelayoutAction: (LayoutNode) -> Unit = LookaheadRelayoutAction

    fun observe(scope: Any) {
        snapshotObserver.clearScope(scope)
    }

    fun clearDetached() {
        snapshotObserver.clearIf(NotAttachedPredicate)
    }

    /**
     * If version is true and b0() is non-null, the chosen action calls s1(); otherwise it calls
     * w1(). For example, version=false takes the w1 branch even when b0() is set.
     */
    fun scheduleRemeasure(node: LayoutNode, version: Boolean = true, observeFn: () -> Unit) {
        if (version && node.b0() != null) {
            observeWith(node, lookaheadRemeasureAction, observeFn)
        } else {
            observeWith(node, relayoutAction, observeFn)
        }
    }

    /**
     * Both actions chosen here behave like those in scheduleRemeasure, calling s1() when the flag
     * is true and b0() is non-null and w1() otherwise.
     */
    fun scheduleRelayout(node: LayoutNode, version: Boolean = true, observeFn: () -> Unit) {
        if (version && node.b0() != null) {
            observeWith(node, lookaheadRelayoutAction, observeFn)
        } else {
            observeWith(node, remeasureAction, observeFn)
        }
    }

    /**
     * If version is true and b0() is non-null, the action calls u1(); otherwise it calls y1().
     */
    fun scheduleForceRemeasure(node: LayoutNode, version: Boolean = true, observeFn: () -> Unit) {
        if (version && node.b0() != null) {
            observeWith(node, forceRemeasureAction, observeFn)
        } else {
            observeWith(node, forceRelayoutAction, observeFn)
        }
    }

    /**
     * Callers pass a LayoutNode as target, so LayoutNode must be an OwnerScope for this to
     * compile.
     */
    fun observeWith(target: OwnerScope, onChanged: (LayoutNode) -> Unit, block: () -> Unit) {
        snapshotObserver.observeReads(target, onChanged, block)
    }

    fun invalidateNode(node: LayoutNode, observeFn: () -> Unit) {
        observeWith(node, invalidateAction, observeFn)
    }

    fun clearObservations() {
        snapshotObserver.start()
    }

    /**
     * stop runs before clearAll.
     */
    fun flush() {
        snapshotObserver.stop()
        snapshotObserver.clearAll()
    }

    private companion object {
        /**
         * The cast throws ClassCastException for any scope that is not an OwnerScope.
         */
        val NotAttachedPredicate = { scope: Any -> !(scope as OwnerScope).L0() }

        val RemeasureAction = { node: LayoutNode ->
            if (node.L0()) node.w1()
        }

        val RelayoutAction = { node: LayoutNode ->
            if (node.L0()) node.w1()
        }

        val LookaheadRemeasureAction = { node: LayoutNode ->
            if (node.L0()) node.s1()
        }

        val LookaheadRelayoutAction = { node: LayoutNode ->
            if (node.L0()) node.s1()
        }

        val ForceRemeasureAction = { node: LayoutNode ->
            if (node.L0()) node.u1()
        }

        val ForceRelayoutAction = { node: LayoutNode ->
            if (node.L0()) node.y1()
        }

        val InvalidateAction = { node: LayoutNode ->
            if (node.L0()) node.J0()
        }
    }
}
