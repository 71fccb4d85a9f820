/*
 * Collects context menu entries as composable lambdas and renders them in insertion order inside a
 * ContextMenuColumnScope. The list is snapshot state, so adding an item or calling clear
 * recomposes Content. item wraps its arguments in a lambda that reads the label at composition
 * time and hands it to ContextMenuItemButton.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.util.fastForEach

internal class ContextMenuBuilder {
    private val items = mutableStateListOf<@Composable ContextMenuColumnScope.() -> Unit>()

    @Composable
    fun ContextMenuColumnScope.Content() {
        // Index-based iteration, invoking each entry with this scope as receiver.
        items.fastForEach { it.invoke(this) }
    }

    fun clear() {
        items.clear()
    }

    fun item(
        label: @Composable () -> String,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        icon: (@Composable ContextMenuColumnScope.() -> Unit)? = null,
        onClick: () -> Unit,
    ) {
        items +=
            @Composable {
                val labelText = label()
                // A blank label throws IllegalStateException during composition, not when the item
                // is added.
                check(labelText.isNotBlank()) { "Label must not be blank" }
                ContextMenuItemButton(
                    labelText,
                    enabled,
                    this,
                    modifier,
                    icon,
                    onClick,
                )
            }
    }
}
