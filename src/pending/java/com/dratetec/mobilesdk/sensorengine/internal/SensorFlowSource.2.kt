package com.dratetec.mobilesdk.sensorengine.internal

internal interface SensorFlowSource {
    /**
     * Exposes a single SensorSource through this accessor.
     */
    fun getSensorSource(): SensorSource
}
