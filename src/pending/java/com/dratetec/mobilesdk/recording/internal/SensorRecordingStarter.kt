package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import javax.inject.Inject

internal class SensorRecordingStarter @Inject constructor(
    private val sensorEngineRecordingManager: EngineController,
) : Refreshable {
    /**
     * Every refresh issues another start call on the engine.
     */
    override suspend fun refresh() = sensorEngineRecordingManager.start()
}
