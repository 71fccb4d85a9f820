package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

internal class EngineProviderLambda(
    private val sensorImpl: SensorEngineImpl,
) : () -> Any {
    override fun invoke(): Any {
        // Initialization must run before the engine property is read.
        sensorImpl.ensureInitialized()
        return sensorImpl.engine.getLocationState()
    }
}
