package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

class ManualStateManagerProvider(
    val impl: SensorEngineImpl
) : () -> Any? {

    override fun invoke(): Any? {
        // Must run before the engine is read, so the read sees an initialized impl.
        impl.ensureInitialized()
        return impl.engine.signalState
    }
}
