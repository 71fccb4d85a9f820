/*
 * Supplies three coroutine dispatchers that callers choose between to run work.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

interface ProductSource {
    val primaryItem: CoroutineDispatcher
    val secondaryItem: CoroutineDispatcher
    val tertiaryItem: CoroutineDispatcher
}
