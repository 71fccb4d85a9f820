/*
 * Sets a view's pointer icon from a provider, falling back to the system default icon when the
 * provider is not a PointerIconType.
 */
package unnamed

import android.view.PointerIcon
import android.view.View

internal object PointerIconUpdater {
    fun updatePointerIcon(view: View, pointerIconProvider: PointerIconProvider) {
        val pointerIcon = if (pointerIconProvider is PointerIconType) {
            PointerIcon.getSystemIcon(view.context, pointerIconProvider.getType())
        } else {
            PointerIcon.getSystemIcon(view.context, PointerIcon.TYPE_DEFAULT)
        }
        // Assigns only when the icon differs, skipping a redundant setter call.
        if (view.pointerIcon != pointerIcon) {
            view.pointerIcon = pointerIcon
        }
    }
}
