package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

private class EngineAccessor(private val impl: SensorEngineImpl) : () -> FilterEngineConfigState {
    override fun invoke(): FilterEngineConfigState {
        // Runs on every call, so configState is never read before initialization.
        impl.ensureInitialized()
        return impl.engine.configState
    }
}
