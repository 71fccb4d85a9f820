/*
 * Keeps undo and redo stacks of text field states as linked lists, newest first, and caps the
 * summed text length of undo entries. recordChange debounces by timestamp before calling
 * pushState, unless sealEntry was called first. undo and redo move states between the two stacks.
 */
package unnamed

class EditHistory(private val maxLength: Int = 100_000) {

    private class Node(
        var next: Node?,
        var state: TextFieldValue?,
    )

    private var undoHead: Node? = null
    private var redoHead: Node? = null
    private var totalLength: Int = 0

    private var lastTimestamp: Long? = null
    private var pendingForceEntry: Boolean = false


    fun pushState(state: TextFieldValue) {
        pendingForceEntry = false

        if (state == undoHead?.state) {
            return
        }
        // When the text is the same but the selection differs, the top entry is overwritten,
        // adding no length and keeping redo.
        if (state.text == undoHead?.state?.text) {
            undoHead?.state = state
            return
        }

        undoHead = Node(next = undoHead, state = state)
        redoHead = null
        totalLength += state.text.length
        if (totalLength > maxLength) {
            // Removes one oldest entry per push, and never the only entry.
            discardOldest()
        }
    }

    fun undo(): TextFieldValue? {
        val node = undoHead ?: return null
        // The bottom state stays as the baseline, so undo returns null when one entry is left.
        val previousNode = node.next ?: return null
        undoHead = previousNode
        totalLength -= node.state!!.text.length
        redoHead = Node(next = redoHead, state = node.state)

        return previousNode.state
    }

    fun redo(): TextFieldValue? {
        val node = redoHead ?: return null
        redoHead = node.next
        undoHead = Node(next = undoHead, state = node.state)
        totalLength += node.state!!.text.length

        return node.state
    }

    private fun discardOldest() {
        var node = undoHead
        if (node?.next == null) {
            return
        }
        while (node?.next?.next != null) {
            node = node.next
        }
        totalLength -= node?.next?.state?.text?.length ?: 0
        node?.next = null
    }

    fun sealEntry() {
        pendingForceEntry = true
    }

    fun recordChange(state: TextFieldValue, timestamp: Long = Clock.nowMillis()) {
        // With the last timestamp at 1000 and a window of 500, a change at 1400 is skipped and one
        // at 1600 is pushed.
        val isWithinDebounceWindow = timestamp <= (lastTimestamp ?: 0L) + DebounceConfig.windowMillis
        if (!pendingForceEntry && isWithinDebounceWindow) {
            return
        }

        lastTimestamp = timestamp
        pushState(state)
    }
}
