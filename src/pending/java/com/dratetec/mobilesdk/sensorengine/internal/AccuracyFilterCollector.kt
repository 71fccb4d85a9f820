/*
 * Forwards a location sample only if it carries a bearing with accuracy under 50 degrees. A sample
 * at exactly 50 degrees, or one with no bearing, is dropped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class AccuracyFilterCollector(
    private val upstream: FlowCollector<LocationSample>,
) : FlowCollector<LocationSample> {
    override suspend fun emit(value: LocationSample) {
        if (value.hasBearing() && value.bearingAccuracyDegrees < 50) {
            upstream.emit(value)
        }
    }
}
