package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The parameters a configured state carries: the transition that led into it.
 */
data class SensorEngineInternalConfig(
    val transition: StateTransition,
)
