/*
 * Supplies a ToggleController on demand: every call first makes sure the sensor implementation is
 * initialized, then returns the location state of its engine.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController

internal class EngineProviderLambda(
    private val sensorImpl: SensorEngineImpl,
) : () -> ToggleController {
    override fun invoke(): ToggleController {
        sensorImpl.ensureInitialized()
        return sensorImpl.engine.locationState
    }
}
