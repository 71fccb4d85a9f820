/*
 * Returns the batteryState controller of the wrapped SensorEngineImpl's engine each time it is
 * invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController

/**
 * Reads battery state from the underlying sensor engine.
 */
internal class BatteryStateAccessor(private val receiver: SensorEngineImpl) : () -> UriRecordingController {
    override operator fun invoke(): UriRecordingController {
        // Initialization runs first so that engine can be read.
        receiver.ensureInitialized()
        return receiver.engine.batteryState
    }
}
