/*
 * Immutable settings for SensorEngineCore.setConfiguration: a group of enable flags, an optional
 * JSON string and a default sample rate.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

public data class FilterEngineConfiguration(
    public val enableGyro: Boolean,
    public val enableMag: Boolean,
    public val enablePressure: Boolean,
    public val enableGrav: Boolean,
    public val enableQuat: Boolean,
    public val enableRawData: Boolean,
    public val jsonTree: String?,
    public val defaultSampleRate: Int,
)
