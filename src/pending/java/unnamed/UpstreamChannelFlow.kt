/*
 * Channel-flow wrapper that hands its upstream directly to each collector; copies made with new
 * context, capacity or overflow settings keep the same upstream.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class UpstreamChannelFlow<T>(
    flow: uz2<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: ka0 = ka0.SUSPEND,
) : AbstractChannelFlow<T>(flow, context, capacity, onBufferOverflow) {
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: ka0
    ): iq0<T> {
        // Only the passed settings change; the upstream is carried over.
        return UpstreamChannelFlow(upstream, context, capacity, onBufferOverflow)
    }

    override val flow: uz2<T>
        get() = upstream

    override suspend fun collectTo(collector: vz2<T>) {
        // Forwards every upstream value straight to the collector.
        upstream.collect(collector)
    }
}
