package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

/**
 * Provides a pinnable handle for the item with the given [key] and [index] to [content]
 * through [LocalPinnableContainer], and releases the handle when it leaves the composition.
 */
@Composable
internal fun LazyLayoutPinnableItem(
    key: Any?,
    index: Int,
    pinnableContainer: PinnedItemList,
    content: @Composable () -> Unit,
) {
    val pinnableParent = LocalPinnableContainer.current
    // The handle is rebuilt only when the key or container changes. Because an item's index can
    // shift, it is refreshed on every recomposition.
    val pinnedHandle = remember(key, pinnableContainer) {
        PinnedItemHandle(
            key = key,
            pinnableContainer = pinnableContainer,
        )
    }.apply {
        updateKey(index)
        // Refreshed each composition so the handle follows any change in the enclosing container.
        parentPinnableContainer = pinnableParent
    }
    DisposableEffect(pinnedHandle) {
        onDispose {
            // Runs when the item leaves composition or a new handle replaces this one.
            pinnedHandle.release()
        }
    }
    // Nested content sees this handle as its pinnable container.
    CompositionLocalProvider(
        LocalPinnableContainer provides pinnedHandle,
        content,
    )
}
