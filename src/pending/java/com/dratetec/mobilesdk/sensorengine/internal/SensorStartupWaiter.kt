/*
 * Runs the engine's foreground service controller once from a coroutine.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class SensorStartupWaiter(private val engine: QueueOwner) {
    suspend fun run() {
        engine.foregroundServiceController.execute()
    }
}
