package com.dratetec.mobilesdk.recording.internal

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import unnamed.b03

class SensorEngineRecordingStateSource @Inject constructor(
    private val sensorEngineRecordingManager: EngineController,
) : SensorScopeProvider {

    /**
     * Recording state comes from the engine controller's stateFlow, passed through b03.t.
     */
    override fun getSensorSource(): Flow<Boolean> {
        return b03.t(sensorEngineRecordingManager.stateFlow)
    }
}
