/*
 * Runs the owner's sensorPlaybackRunner and suspends until execute returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ScheduledCheckLambda(private val owner: SensorEngine) {
    suspend fun run() {
        with(owner.sensorPlaybackRunner) {
            execute()
        }
    }
}
