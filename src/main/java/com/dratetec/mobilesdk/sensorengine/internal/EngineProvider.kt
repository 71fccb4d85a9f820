/*
 * Supplies the engine's uploader on demand by returning the networkState of the wrapped engine.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploader

class EngineProvider(private val sensorEngine: SensorEngineImpl) : () -> SensorEngineUploader {
    override fun invoke(): SensorEngineUploader {
        // Runs before the engine is read, so networkState is only taken after ensureInitialized
        // has returned.
        sensorEngine.ensureInitialized()
        return sensorEngine.engine.networkState
    }
}
