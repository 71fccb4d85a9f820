package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

internal class MappingCollector2(
    private val downstream: vz2,
    private val mapper: RecordingStateManager
) : vz2 {
    override suspend fun emit(value: Any?) {
        // Unchecked cast: any value that is not SensorParams throws ClassCastException here.
        val params = value as SensorParams
        val state = mapper.stateConfigurator.configure(params)
        downstream.emit(state)
    }
}
