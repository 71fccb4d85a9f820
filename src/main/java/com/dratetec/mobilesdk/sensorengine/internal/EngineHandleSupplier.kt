package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController

/**
 * Makes sure the sensor engine is initialized before returning the engine's handle.
 */
internal class EngineHandleSupplier(private val impl: SensorEngineImpl) : () -> UriPlaybackController {
    override fun invoke(): UriPlaybackController {
        // Must run first so that engine is initialized before its handle is read.
        impl.ensureInitialized()
        return impl.engine.wifiState
    }
}
