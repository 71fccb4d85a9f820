package com.dratetec.mobilesdk.sensorengineinterface.internal

/**
 * Wrapper for a string event published by the engine.
 *
 * @param event The string event contents.
 */
@ConsistentCopyVisibility
public data class SensorEngineCrashPrediction internal constructor(public val event: String)
