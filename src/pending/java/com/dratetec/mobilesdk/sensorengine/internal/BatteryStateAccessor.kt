package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

/**
 * Reads battery state from the underlying sensor engine.
 */
internal class BatteryStateAccessor(private val receiver: SensorEngineImpl) {
    operator fun invoke(): Any? {
        // Must run first so engine is ready before battery state is read.
        receiver.ensureInitialized()
        return receiver.engine.getBatteryState()
    }
}
