/*
 * Suspends while the engine's heartbeat flusher runs and returns whatever execute returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ClientReadyAwaiter(
    private val engine: SensorEngineController,
) {
    suspend fun await() =
        engine.heartbeatFlusher
            .execute()
}
