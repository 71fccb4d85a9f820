/*
 * Snapshot of a selection handle's position, anchor and visibility.
 */
package unnamed

import androidx.compose.ui.geometry.Offset

data class SelectionHandleInfo(
    val handle: SelectionHandle,
    val position: Offset,
    val anchor: HandleAnchor,
    val visible: Boolean
)
