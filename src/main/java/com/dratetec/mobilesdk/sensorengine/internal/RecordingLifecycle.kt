package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The recorder runner the engine starts with (written from its callers, the engine controller and
 * `EngineRunnerProvider`, and its implementation `SensorRecorder`).
 */
interface RecordingLifecycle {
    suspend fun flush()
}
