package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Creates the Pablo flow for a subscription, starts its collectors and
 * suspends until the producer is closed.
 */
internal class FlowStarter2(
    private val subscriptionInfo: ListenerEntry,
    private val collectorFlow: PabloCollectorFlow,
    private val defaultSubscribe: Flow<CollectorDefaultSubscription?>
) {
    /**
     * Both launched observers are children of the producer scope and stop when it closes.
     */
    suspend operator fun invoke(coroutineScope: ProducerScope<*>) {
        val params = mapOf("params" to subscriptionInfo.toString())
        Logger.default.debug(coroutineScope::class.java.simpleName, "pabloFlow start", params, null)

        // Create Pablo Flow
        val pablo = collectorFlow.pabloFactory.create(
            subscriptionInfo.config,
            collectorFlow.pabloDelegateFactory.create(coroutineScope)
        )

        // Set up the Pablo flows
        coroutineScope.launch { collectorFlow.observeDefaultSubscription(defaultSubscribe, pablo, coroutineScope) }
        // Subscription observation runs alongside the default-subscription observer, not after it.
        coroutineScope.launch { subscriptionInfo.observe(pablo) }

        // Suspends until the producer is closed or cancelled, then runs the given block.
        coroutineScope.awaitClose(FlowCollectorWrapper(pablo, coroutineScope))
    }
}
