package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

class EngineAccessLambda(private val engineOwner: SensorEngineImpl) : () -> MotionState {
    /**
     * The owner is initialized first because its engine is read right after.
     */
    override fun invoke(): MotionState {
        engineOwner.ensureInitialized()
        return engineOwner.engine.getMotionState()
    }
}
