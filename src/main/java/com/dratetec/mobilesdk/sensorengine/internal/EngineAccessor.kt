/*
 * Function object that makes sure the engine is initialized and then returns its configState as an
 * ExternalDiagnosticListener.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener

internal class EngineAccessor(private val impl: SensorEngineImpl) : () -> ExternalDiagnosticListener {
    override fun invoke(): ExternalDiagnosticListener {
        // Initialization has to run before impl.engine is read.
        impl.ensureInitialized()
        return impl.engine.configState
    }
}
