/*
 * Suspending block that collects the owner's location flow into a MappedCollector wrapping a
 * ForwardingCollector bound to the owner.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal class CollectMappedUpdatesLambda(private val owner: GeofencePlanter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.locationManager.locationFlow.collect(
            MappedCollector(ForwardingCollector(owner))
        )
    }
}
