package unnamed

import android.view.View

/**
 * Checks this view first, then each ancestor, and returns the nearest tagged owner; it stops at a
 * parent that is not a View.
 */
internal fun View.findViewTreeOwner(): ViewTreeOwner? = generateSequence(this) { view ->
    view.parent as? View
}.mapNotNull { view ->
    view.getTag(R.id.view_tree_owner_tag) as? ViewTreeOwner
}.firstOrNull()

internal fun View.setViewTreeOwner(owner: ViewTreeOwner?) = setTag(R.id.view_tree_owner_tag, owner)
