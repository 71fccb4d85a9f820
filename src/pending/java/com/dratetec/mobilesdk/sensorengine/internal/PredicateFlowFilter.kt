package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

internal class PredicateFlowFilter(
    private val collector: vz2<Boolean?>,
    private val isPlanting: RecordingStateCoordinator
) : vz2<PlantingState?> {
    /**
     * Every value, null included, is mapped through isPlanting and the result forwarded.
     */
    override suspend fun emit(value: PlantingState?) {
        collector.emit(isPlanting.isPlanting(value))
    }
}
