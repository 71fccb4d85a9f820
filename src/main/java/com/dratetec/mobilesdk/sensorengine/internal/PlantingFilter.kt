/*
 * Wraps a collector so that only PlantingState.Planting values pass downstream, and every other
 * state is dropped without notice.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class PlantingFilter(
    private val downstream: FlowCollector<PlantingState>,
) : FlowCollector<PlantingState> {
    override suspend fun emit(value: PlantingState) {
        if (value == PlantingState.Planting) {
            downstream.emit(value)
        }
    }
}
