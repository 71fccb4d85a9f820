package unnamed

import android.view.View

// Walks up from this view through its parents and returns the first SnackbarView stored as a tag.
internal fun View.findTagInAncestors() = generateSequence(this, ParentViewFinder::parentViewOf)
    .mapNotNull(ViewTagFinder::readTag)
    .firstOrNull()

/**
 * Passing null clears the tag, so ancestor lookups skip this view.
 */
internal fun View.setTag(tf: SnackbarView?) = setTag(ViewTagKeys.VIEW_TAG, tf)
