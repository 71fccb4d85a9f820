package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

internal class PlantingFilter(
    private val downstream: vz2<PlantingState>,
) : vz2<PlantingState> {
    override suspend fun emit(value: PlantingState) {
        // Only Planting passes through. Every other state is dropped silently.
        if (value == PlantingState.Planting) {
            downstream.emit(value)
        }
    }
}
