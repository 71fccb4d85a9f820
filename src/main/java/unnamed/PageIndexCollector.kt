/*
 * Forwards each collected page index unchanged to the given callback.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class PageIndexCollector(private val onPageChange: (Int) -> Unit) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onPageChange(value)
    }
}
