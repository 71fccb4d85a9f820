package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import javax.inject.Inject
import unnamed.Flow

internal class Event @Inject constructor(
    private val sensorEngineRecordingManager: EngineController,
) : DrivingDetector {
    /**
     * The engine controller's state flow is exposed unchanged as the driving signal.
     */
    override fun isDriving(): Flow<Boolean> {
        return sensorEngineRecordingManager.stateFlow
    }
}
