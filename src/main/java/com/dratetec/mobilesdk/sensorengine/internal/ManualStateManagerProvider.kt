/*
 * When invoked, first calls ensureInitialized on the SensorEngineImpl, then returns its engine's
 * signalState as a StateObserver, so engine is read only after that call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver

class ManualStateManagerProvider(
    val impl: SensorEngineImpl
) : () -> StateObserver {

    override fun invoke(): StateObserver {
        impl.ensureInitialized()
        return impl.engine.signalState
    }
}
