package com.dratetec.mobilesdk.sensorengine.internal

interface RecordingConfigHandler {

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun handleConfiguration(recordingConfiguration: RecordingConfiguration)
}
