/*
 * Extension functions on FocusTargetNode that save and restore a child focus target through the
 * saveable state registry, identifying it by its layout node's compositeKeyHash, and that fetch a
 * focus-rect handle from a modifier local. saveFocusedChild passes the chosen child's hash to S1
 * and registers a provider under "previouslyFocusedChildHash". restorePreviouslyFocusedChild
 * consumes that same key when L1() is 0, then searches the children for a matching hash. Both walk
 * the children with the same depth-first traversal over modifier chains and delegates.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusTargetNode

/**
 * Returns null when p.b yields no delegate or the delegate's FocusRectModifierHint local is unset;
 * otherwise the handle comes from acquire on that value.
 */
internal fun FocusTargetNode.findFocusedChildRect(): FocusRectSource.Handle? {
    val delegate = androidx.compose.ui.focus.p.b(this) ?: return null
    val focusRect = ModifierLocalReader.currentValueOf(delegate, FocusRectModifierHint.local())
    return focusRect?.acquire()
}

internal fun FocusTargetNode.restorePreviouslyFocusedChild(): Boolean {
    // The registry is consulted only while L1() is 0. The restored value passes through an as Int
    // cast, which throws ClassCastException for any other type.
    if (L1() == 0) {
        val restoreRegistry = ModifierLocalReader.currentValueOf(this, SaveableStateLocals.localRegistry())
        if (restoreRegistry != null) {
            val restoredHash = restoreRegistry.consumeRestored("previouslyFocusedChildHash")
            if (restoredHash != null) {
                S1(restoredHash as Int)
            }
        }
    }
    // If L1() is still 0 there is nothing to match, so no child is searched.
    if (L1() == 0) return false

    // Depth-first walk over the child focus targets, looking for the one whose layout hash was saved.
    val mask = NodeKind.mask(1024)
    // check throws IllegalStateException on a detached node. The walk is seeded with this node's
    // chain child, or with its layout node's children when it has none.
    check(node.isAttached) { "visitChildren called on an unattached node" }
    val branches = GrowableArray<Modifier.Node>(arrayOfNulls<Modifier.Node>(16), 0)
    val firstChild = node.child
    if (firstChild == null) {
        ModifierNodeUtils.addLayoutNodeChildren(branches, node)
    } else {
        branches.add(firstChild)
    }
    // branches is used as a LIFO stack, so the latest branch is explored first, giving depth-first
    // order. A branch whose aggregateChildKindSet lacks the mask holds no matching node, so only
    // its layout children are queued.
    while (branches.isNotEmpty()) {
        var current: Modifier.Node? = branches.removeAt(branches.size - 1)
        if ((current.aggregateChildKindSet and mask) == 0) {
            ModifierNodeUtils.addLayoutNodeChildren(branches, current)
            continue
        }
        // Steps down the chain to the first node whose kindSet has the mask. Once that node and
        // its delegates are handled, break drops the rest of the chain, so only the nearest
        // matching nodes below this one are examined.
        while (current != null) {
            if ((current.kindSet and mask) != 0) {
                var stack: GrowableArray<Modifier.Node>? = null
                while (current != null) {
                    if (current is FocusTargetNode) {
                        // Matches only attached targets whose layout node's compositeKeyHash
                        // equals L1(). The match first tries its own restore recursively, and o.j
                        // runs only when that returns false.
                        if (current.isAttached &&
                            ModifierNodeUtils.requireLayoutNode(current).compositeKeyHash == L1()
                        ) {
                            return current.restorePreviouslyFocusedChild() ||
                                androidx.compose.ui.focus.o.j(current)
                        }
                    } else if ((current.kindSet and mask) != 0 && current is DelegatingModifierNode) {
                        // A single matching delegate is entered directly through continue. With
                        // two or more, all of them go onto stack and are popped last-first.
                        var delegate = current.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and mask) != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = GrowableArray(arrayOfNulls<Modifier.Node>(16), 0)
                                    }
                                    if (current != null) {
                                        stack.add(current)
                                        current = null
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
                    // When no delegate was entered, the next node comes from
                    // ModifierNodeUtils.pop(stack); the inner loop ends once that yields null.
                    current = ModifierNodeUtils.pop(stack)
                }
                break
            }
            current = current.child
        }
    }
    return false
}

internal fun FocusTargetNode.saveFocusedChild(): Boolean {
    // Nothing is saved unless K1().b() is true on this node itself.
    if (!K1().b()) return false

    // Depth-first walk over the child focus targets, remembering the first one that has focus.
    val mask = NodeKind.mask(1024)
    // Same traversal as in restorePreviouslyFocusedChild.
    check(node.isAttached) { "visitChildren called on an unattached node" }
    val branches = GrowableArray<Modifier.Node>(arrayOfNulls<Modifier.Node>(16), 0)
    val firstChild = node.child
    if (firstChild == null) {
        ModifierNodeUtils.addLayoutNodeChildren(branches, node)
    } else {
        branches.add(firstChild)
    }
    while (branches.isNotEmpty()) {
        var current: Modifier.Node? = branches.removeAt(branches.size - 1)
        if ((current.aggregateChildKindSet and mask) == 0) {
            ModifierNodeUtils.addLayoutNodeChildren(branches, current)
            continue
        }
        while (current != null) {
            if ((current.kindSet and mask) != 0) {
                var stack: GrowableArray<Modifier.Node>? = null
                while (current != null) {
                    if (current is FocusTargetNode) {
                        // The first child target with K1().b() true wins. For example, a child
                        // whose hash is 42 leads to S1(42) and a true result. The provider lambda
                        // reads L1() when invoked, not at registration.
                        if (current.K1().b()) {
                            S1(ModifierNodeUtils.requireLayoutNode(current).compositeKeyHash)
                            val writeRegistry = ModifierLocalReader.currentValueOf(this, SaveableStateLocals.localRegistry())
                            if (writeRegistry != null) {
                                writeRegistry.registerProvider("previouslyFocusedChildHash") { L1() }
                            }
                            return true
                        }
                    } else if ((current.kindSet and mask) != 0 && current is DelegatingModifierNode) {
                        var delegate = current.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and mask) != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = GrowableArray(arrayOfNulls<Modifier.Node>(16), 0)
                                    }
                                    if (current != null) {
                                        stack.add(current)
                                        current = null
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
                    current = ModifierNodeUtils.pop(stack)
                }
                break
            }
            current = current.child
        }
    }
    return false
}
