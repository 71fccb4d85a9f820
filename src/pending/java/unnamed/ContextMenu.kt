/*
 * Wraps composable content in a context-menu container, keeping one remembered menu state across
 * recompositions, with the menu builder and enabled flag taken from the selection manager.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun ContextMenuArea(
    manager: ContextMenuSelectionManager,
    content: @Composable () -> Unit,
) {
    val state = remember { ContextMenuState() }
    ContextMenuContainer(
        state,
        { closeContextMenu(state) },
        contextMenuBuilder(manager, state),
        enabled = manager.enabled(),
        content = content,
    )
}
