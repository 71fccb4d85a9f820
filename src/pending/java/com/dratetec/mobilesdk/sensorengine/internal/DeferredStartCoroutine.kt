package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1

/**
 * Runs the shutdown of the owner's heartbeat coordinator.
 */
class DeferredStartCoroutine(
    private val owner: SensorEngineController
) : suspend (ki1) -> Unit {
    override suspend fun invoke(scope: ki1) {
        // The scope argument is ignored; only the heartbeat coordinator is shut down.
        owner.heartbeatCoordinator.shutdown()
    }
}
