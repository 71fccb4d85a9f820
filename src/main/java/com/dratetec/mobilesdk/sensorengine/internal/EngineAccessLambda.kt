/*
 * Supplies the engine's motionState as a SensorEngineCore on demand.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore

class EngineAccessLambda(private val engineOwner: SensorEngineImpl) : () -> SensorEngineCore {
    override fun invoke(): SensorEngineCore {
        // Runs first on every invoke, so engine is read only after ensureInitialized returns.
        engineOwner.ensureInitialized()
        return engineOwner.engine.motionState
    }
}
