/*
 * Wraps a column-scoped composable lambda in a new one that just invokes it.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal fun ModalBottomSheetContent(
    content: @Composable ColumnScope.() -> Unit,
): @Composable ColumnScope.() -> Unit = {
    content()
}
