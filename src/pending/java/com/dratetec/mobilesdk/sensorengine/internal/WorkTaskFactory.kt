package com.dratetec.mobilesdk.sensorengine.internal

interface WorkTaskFactory {
    /**
     * Builds a ConfiguredState from the given sensor parameters.
     */
    internal fun create(sensorParams: SensorParams): ConfiguredState
}
