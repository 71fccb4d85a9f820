package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData

/**
 * Location collector: asks [locationSource] for updates with the given configuration and turns
 * each fix into location data through [converter].
 */
class LocationCollector(
    val converter: LocationDataBuilder,
    private val locationSource: ConfigFlowSource,
    val timeProvider: TimeProvider,
) : PipelineStateSource() {
    override fun observeFor(config: FlowConfig): Flow<*> =
        FlowWithTransformer(locationSource.updateConfig(config as SensorSnapshot), this)
            // The collector's start (the source form of the lowered LocationCollectorStarter): the
            // device clock's time and elapsed time, which the timestamp stage turns the fixes'
            // elapsed times into wall-clock times with.
            .onStart { emit(LocationCollectorStartData(LocationCollector::class, timeProvider.getLastSyncTime(), timeProvider.getCurrentTimeMillis())) }
}
