package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

/**
 * Items sharing one flag alternate it, e.g. starting false: true, false, true.
 */
internal fun SortItemContent(
    flag: Ref.BooleanRef,
    entry: Map.Entry<*, *>,
    width: Float,
): @Composable LazyItemScope.() -> Unit {
    // Flips the shared flag once for each item when its content is created.
    flag.element = !flag.element
    val shade = flag.element
    return { EntryRow(shade, entry, width) }
}
