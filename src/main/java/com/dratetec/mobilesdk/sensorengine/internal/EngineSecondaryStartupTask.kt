package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

/**
 * The engine's second startup step, run after the startup handler: it logs the application's
 * SDK levels through the engine's logger.
 */
internal class EngineSecondaryStartupTask(
    private val engineImpl: SensorEngineImpl
) {
    suspend fun run() {
        engineImpl.logApplicationInfo()
    }
}
