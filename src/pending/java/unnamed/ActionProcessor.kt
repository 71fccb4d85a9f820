/*
 * Runs each queued item in pendingActions through ActionRunner.perform, in array order, with the
 * same scope for all.
 */
package unnamed

class ActionProcessor : ActionRequester {
    val pendingActions: ItemList<v80> =
        ItemList(arrayOfNulls<v80?>(16), 0)

    override suspend fun processActions(scope: ActionScope?) {
        val size = this.pendingActions.size
        // An empty list returns before toArray is called.
        if (size <= 0) {
            return
        }
        val content = this.pendingActions.toArray()
        repeat(size) {
            // Only the first size slots are read.
            val node = content[it] as v80
            ActionRunner.perform(node, scope)
        }
    }
}
