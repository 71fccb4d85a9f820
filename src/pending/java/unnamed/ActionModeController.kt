/*
 * Shows and hides a floating Android ActionMode for text selection and records whether it is
 * visible in status. show stores the rectangle and the four menu callbacks in one shared
 * TextActionModeCallback. It then starts a new floating mode, or invalidates the running one so
 * that it picks up the new state.
 */
package unnamed

import android.view.ActionMode
import android.view.View

class ActionModeController(
    private val view: View,
) : TextToolbar {
    private val contextualMenuState = TextActionModeCallback(
        {
            // Clears actionMode when the callback invokes this lambda, so the next show starts a
            // new mode instead of invalidating one that has ended.
            actionMode = null
        },
    )

    private var actionMode: ActionMode? = null

    override var status: TextToolbarStatus = TextToolbarStatus.Hidden
        private set

    override fun show(
        rect: Rect,
        onCopy: () -> Unit,
        onCut: () -> Unit,
        onPaste: () -> Unit,
        onSelectAll: () -> Unit,
    ) {
        contextualMenuState.setSheet(rect)
        contextualMenuState.onCopy = onCopy
        contextualMenuState.onPaste = onPaste
        contextualMenuState.onCut = onCut
        contextualMenuState.onSelectAll = onSelectAll
        val currentActionMode = actionMode

        if (currentActionMode == null) {
            status = TextToolbarStatus.Shown
            actionMode = ActionModeHelper.startActionMode(
                view,
                FloatingActionModeCallback(contextualMenuState),
                ActionMode.TYPE_FLOATING
            )
        } else {
            currentActionMode.invalidate()
        }
    }

    override fun hide() {
        status = TextToolbarStatus.Hidden
        actionMode?.finish()
        actionMode = null
    }
}
