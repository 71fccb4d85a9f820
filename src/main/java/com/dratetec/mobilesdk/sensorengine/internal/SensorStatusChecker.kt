package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams

internal object SensorStatusChecker {
    @JvmStatic
    fun isReady(params: SensorParams): Boolean {
        // Ready only when the sensor is both available and enabled.
        return with(params.session?.modeConfigParams?.enhancedTripRecordingState ?: return false) { isAvailable && isEnabledForDevice }
    }
}

/** The cool-down state's name for the same readiness (its 50 Hz accelerometer and motion rate). */
internal val SensorParams.isGestureEnabled: Boolean
    get() = SensorStatusChecker.isReady(this)
