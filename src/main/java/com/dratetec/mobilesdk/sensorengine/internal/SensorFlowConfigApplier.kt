package com.dratetec.mobilesdk.sensorengine.internal

/** Applies the engine's SensorFlow configuration (written from its caller in the engine's setup). */
interface SensorFlowConfigApplier {
    suspend fun apply()
}
