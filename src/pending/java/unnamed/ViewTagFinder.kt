/*
 * Reads a view's tag under a fixed key, returning it only if it is a SnackbarView, otherwise null.
 */
package unnamed

import android.view.View

internal object ViewTagFinder {

    fun readTag(viewParent: View) = viewParent.getTag(ViewTagKeys.VIEW_TAG) as? SnackbarView
}
