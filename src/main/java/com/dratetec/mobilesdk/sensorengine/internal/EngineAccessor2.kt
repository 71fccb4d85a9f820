/*
 * Returns the sensor engine's sensorState as an EngineTask, calling ensureInitialized on the
 * engine first.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask

class EngineAccessor2(
    private val sensorEngine: SensorEngineImpl
): () -> EngineTask {
    override fun invoke(): EngineTask {
        // Runs before the engine field is read, on every invoke.
        sensorEngine.ensureInitialized()
        return sensorEngine.engine.sensorState
    }
}
