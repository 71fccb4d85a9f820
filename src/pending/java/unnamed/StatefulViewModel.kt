/*
 * Provides stateSource under StateLocal's key through providedValues and delegates to a node built
 * on the same source, whose events go to NodeCallbacks.
 */
package unnamed

class StatefulViewModel(
    initialState: NodeState
) : DelegatingNode(),
    ModifierLocalNode,
    LayoutModifierNode {

    var state: NodeState = initialState

    private val stateSource: StateSource = NodeStateSource(this)

    private val stateStore: KeyValueAccessor = KeyValueAccessors.of(StateLocal.key() to stateSource)

    init {
        delegate(StateNodes.create(stateSource) { event -> NodeCallbacks.onEvent(this, event) })
    }

    override val providedValues: KeyValueAccessor
        get() = stateStore

}
