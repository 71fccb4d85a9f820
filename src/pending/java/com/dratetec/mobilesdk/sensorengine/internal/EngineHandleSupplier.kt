package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import kotlin.jvm.internal.Lambda

/**
 * Makes sure the sensor engine is initialized before returning the engine's handle.
 */
internal class EngineHandleSupplier(private val impl: SensorEngineImpl) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // Must run first so that engine is initialized before its handle is read.
        impl.ensureInitialized()
        return impl.engine.getHandle()
    }
}
