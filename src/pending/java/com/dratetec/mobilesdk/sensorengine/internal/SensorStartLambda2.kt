/*
 * Suspends while the engine's shutdownActions run through execute.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class SensorStartLambda2(private val engine: QueueOwner) {
    suspend fun run() {
        engine.shutdownActions.execute()
    }
}
