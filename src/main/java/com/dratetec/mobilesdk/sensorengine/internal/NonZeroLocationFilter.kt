/*
 * Passes location samples downstream only when both latitude and longitude are nonzero; a sample
 * with either exactly 0.0 is silently dropped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class NonZeroLocationFilter(private val downstream: FlowCollector<LocationSample>) : FlowCollector<LocationSample> {
    override suspend fun emit(value: LocationSample) {
        if (value.latitude == 0.0 || value.longitude == 0.0) return

        downstream.emit(value)
    }
}
