package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

class EngineProvider(private val sensorEngine: SensorEngineImpl) : () -> Any? {
    override fun invoke(): Any? {
        // Runs before engine is read, on every call.
        sensorEngine.ensureInitialized()
        return sensorEngine.engine.getNetworkState()
    }
}
