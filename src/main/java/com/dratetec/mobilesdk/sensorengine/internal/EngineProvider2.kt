package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider

/**
 * Makes sure the sensor engine is initialized and returns the engine's permission state.
 */
internal class EngineProvider2(
    private val impl: SensorEngineImpl
) : Function0<FlowProvider> {
    override fun invoke(): FlowProvider {
        // Initialization must run first because the engine is read on the next line.
        impl.ensureInitialized()
        return impl.engine.permissionState
    }
}
