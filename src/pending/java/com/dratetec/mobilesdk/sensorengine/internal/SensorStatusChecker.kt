package com.dratetec.mobilesdk.sensorengine.internal

internal object SensorStatusChecker {
    @JvmStatic
    fun SensorParams.isReady(): Boolean {
        // Ready only when the sensor is both available and enabled.
        return with(config.sensorConfig.sensorAvailability) { availableState && enabledState }
    }
}
