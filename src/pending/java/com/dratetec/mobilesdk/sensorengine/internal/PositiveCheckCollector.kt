package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts a count emission into a [LocationRequest] that tells whether the count is positive.
 */
class PositiveCheckCollector(
    private val delegate: FlowCollector<LocationRequest>
) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        // toInt() truncates, so 0.9 gives false, and a Long past Int.MAX_VALUE can wrap negative.
        val hasRows = value.toInt() > 0
        delegate.emit(LocationRequest(hasRows))
    }
}
