/*
 * Keeps an undo history of text edits while holding the newest edit as a pending selection that
 * later edits can merge into. applyEdit starts, merges or commits and replaces the pending edit.
 * Undo and redo commit it first, and redo is refused while an edit is pending.
 */
package unnamed

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot

internal class TextSelectionState(
    initial: TextEdit? = null,
    private val state: UndoManager<TextEdit> = UndoManager(capacity = HISTORY_SIZE)
) {

    var selection by mutableStateOf<TextEdit?>(initial)

    companion object {
        const val HISTORY_SIZE: Int = 100
    }

    fun commit() {
        // Reading without observation keeps a commit from subscribing the caller to selection
        // changes.
        val pending = Snapshot.withoutReadObservation { selection }
        if (pending != null) {
            state.record(pending)
        }
        selection = null
    }

    fun undo(textFieldState: TextFieldState) {
        if (!canUndo()) return

        commit()
        val undo = state.undo()
        applyUndo(textFieldState, undo)
    }

    fun canUndo(): Boolean {
        // A pending edit can be undone once it is committed.
        return state.canUndo() || selection != null
    }

    fun redo(textFieldState: TextFieldState) {
        if (!canRedo()) return

        // Any pending edit is recorded into history before redo
        // runs.
        commit()

        val redo = state.redo()
        applyRedo(textFieldState, redo)
    }

    fun canRedo(): Boolean {
        return state.canRedo() && selection == null
    }

    fun applyEdit(change: TextEdit) {
        // With nothing pending, the change simply becomes the pending edit.
        val pending = Snapshot.withoutReadObservation { selection } ?: run {
            selection = change
            return
        }

        // Try to fold the new edit into the pending one before committing it
        val merged = androidx.compose.foundation.text.input.b.b(pending, change)
        // A null merge result means the edits cannot combine, so the old one is committed and the
        // new one starts pending.
        if (merged != null) {
            selection = merged
            return
        }

        commit()
        selection = change
    }

    fun reset() {
        // Clears both the pending edit and the whole history.
        selection = null
        state.reset()
    }
}
