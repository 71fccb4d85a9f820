/*
 * Suspending wrapper whose run starts the engine held by the given SensorEngineImpl.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

class EngineStartCoroutine(
    private val engineImpl: SensorEngineImpl
) {

    suspend fun run() {
        engineImpl.engine.start()
    }
}
