package com.dratetec.mobilesdk.sensorengineinterface.internal

/**
 * A data class that represents the state of the enhanced trip recording status
 *
 * @param isAvailable Whether enhanced trip recording is available for this device.
 * @param isEnabledForDevice Whether enhanced trip recording is enabled for this device.
 * @constructor Create a new SensorEngineEnhancedTripRecordingState instance.
 */
public data class SensorEngineEnhancedTripRecordingState(
    public val isAvailable: Boolean,
    public val isEnabledForDevice: Boolean
)
