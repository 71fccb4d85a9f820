package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

class EngineAccessor2(
    private val sensorEngine: SensorEngineImpl
): () -> Any {
    override fun invoke(): Any {
        // The engine must be initialized before its state is read.
        sensorEngine.ensureInitialized()
        return sensorEngine.engine.getSensorState()
    }
}
