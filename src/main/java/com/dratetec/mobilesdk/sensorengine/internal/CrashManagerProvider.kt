package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle

/**
 * Reads the engine's trip recording toggle once the engine is initialized.
 */
internal class CrashManagerProvider(private val impl: SensorEngineImpl) : () -> TripRecordingToggle {
    override fun invoke(): TripRecordingToggle {
        impl.ensureInitialized()
        return impl.engine.locationSettings
    }
}
