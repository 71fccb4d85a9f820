/*
 * When run is awaited, applies the engine's sensor flow configuration and suspends until apply
 * returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ServiceStartLambda(
    private val owner: SensorEngine,
) {
    suspend fun run() {
        owner.sensorFlowConfigApplier.apply()
    }
}
