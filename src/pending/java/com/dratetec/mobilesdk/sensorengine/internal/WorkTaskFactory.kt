package com.dratetec.mobilesdk.sensorengine.internal

interface WorkTaskFactory {
    /**
     * Builds a ConfiguredState from the given sensor parameters.
     */
    fun create(sensorParams: SensorParams): ConfiguredState
}
