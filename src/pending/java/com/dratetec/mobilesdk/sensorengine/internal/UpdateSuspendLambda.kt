/*
 * Suspending call that runs the engine's manualStateChanger and returns its result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope as ki1

class UpdateSuspendLambda(
    private val engine: SensorEngine
) {
    suspend operator fun invoke(scope: ki1) = engine.manualStateChanger.run()
}
