package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps location samples to location tuples through [LocationTupleCollector] (one a collection),
 * with the given [LocationFlowProvider]'s timestamp resolver.
 */
internal class LocationTupleFlow(
    private val upstream: Flow<LocationSample>,
    private val provider: LocationFlowProvider,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(LocationTupleCollector(collector, provider))
    }
}
