package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The location source's samples without those with a coordinate at exactly 0.0 (each collection
 * goes through a new [NonZeroLocationFilter]).
 */
internal class LocationFlowWrapper(private val upstream: Flow<Any?>) : Flow<LocationSample> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<LocationSample>) {
        (upstream as Flow<LocationSample>).collect(NonZeroLocationFilter(collector))
    }
}
