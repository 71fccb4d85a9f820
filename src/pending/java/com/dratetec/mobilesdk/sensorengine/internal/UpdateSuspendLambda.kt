package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1

class UpdateSuspendLambda(
    private val engine: SensorEngine
) {
    /**
     * Ignores scope and returns whatever manualStateChanger.run() returns.
     */
    suspend operator fun invoke(scope: ki1) = engine.manualStateChanger.run()
}
