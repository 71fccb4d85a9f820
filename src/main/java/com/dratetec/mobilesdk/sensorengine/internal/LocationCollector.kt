package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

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
}
