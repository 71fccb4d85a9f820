package com.dratetec.mobilesdk.sensorengineinterface.internal

/**
 * Only baseUrl is required. The defaults give no notification configuration, playback mode NONE
 * and DetectorState.Standard(false).
 */
public data class SensorEngineConfiguration(
    public val baseUrl: String,
    public val sensorEngineNotificationConfiguration: NotificationConfiguration? = null,
    public val sensorEnginePlaybackMode: SensorConfiguration = SensorConfiguration.NONE,
    public val sensorEngineMode: DetectorState = DetectorState.Standard(false),
    public val sensorEngineUploadConfiguration : SensorEngineUploadConfiguration = SensorEngineUploadConfiguration()
)
