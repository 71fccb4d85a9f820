package unnamed

/**
 * Holds an [ObservingNode] and reports itself as valid while that node is attached.
 */
internal class NodeHolder(val modifierNode: ObservingNode) : ValidityScope {

  /** if the node is currently attached to the Node tree. */
  override fun isValidScope(): Boolean = modifierNode.node.isAttached

  companion object {
    /**
     * Calls onReadsChanged only while the node is attached; a detached node is skipped.
     */
    val detachAction: (NodeHolder) -> Unit = {
      if (it.isValidScope()) {
        it.modifierNode.onReadsChanged()
      }
    }
  }
}
