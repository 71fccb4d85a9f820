/*
 * Collector that turns each incoming SensorParams into a state through the manager's configurator
 * and emits that state downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector as vz2

internal class MappingCollector2(
    private val downstream: vz2<Any?>,
    private val mapper: RecordingStateManager
) : vz2<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not SensorParams throws here.
        val params = value as SensorParams
        val state = mapper.stateConfigurator.configure(params)
        downstream.emit(state)
    }
}
