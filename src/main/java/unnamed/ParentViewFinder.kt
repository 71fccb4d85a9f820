/*
 * Returns a view's parent when that parent is itself a View, otherwise null.
 */
package unnamed

import android.view.View

internal object ParentViewFinder {

    fun parentViewOf(currentView: View) = currentView.parent as? View
}
