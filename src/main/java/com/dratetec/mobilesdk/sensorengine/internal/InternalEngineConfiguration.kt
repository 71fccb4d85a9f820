package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration

/**
 * Internal configuration of the sensor engine.
 */
data class InternalEngineConfiguration(
    /**
     * The base URL.
     */
    val baseUrl: String,
    /**
     * Notification configuration.
     */
    val internalNotificationConfiguration: NotificationConfiguration,
    val etEnabled: Boolean,
    /**
     * Experimental Algorithms Enabled.
     */
    val enableExperimentalSemlAlgorithms: Boolean,
    /**
     * Playback mode.
     */
    val playbackMode: SensorConfiguration,
    /**
     * Sensor engine mode.
     */
    val sensorEngineMode: DetectorState,
    /**
     * Upload configuration.
     */
    val sensorEngineUploadConfiguration: SensorEngineUploadConfiguration,
)
