/*
 * createFlow builds a Flow whose collect runs the block through coroutineScope, which starts a
 * ScopedCoroutine on the collector's own context and continuation.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = ScopedCoroutine(continuation.context, continuation)
        // suspendCoroutineUninterceptedOrReturn returns this result directly, or suspends if it is
        // the COROUTINE_SUSPENDED marker.
        coroutine.startScopeUndispatched(coroutine, block)
    }

internal fun <T> createFlow(block: suspend CoroutineScope.(FlowCollector<T>) -> Unit): Flow<T> =
    object : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            coroutineScope { block(collector) }
        }
    }
