/*
 * Fold step that ignores each element and returns the accumulator unchanged.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object PreservableCheckFunction : (Boolean, CoroutineContext.Element) -> Boolean {
    override fun invoke(acc: Boolean, element: CoroutineContext.Element): Boolean = acc
}
