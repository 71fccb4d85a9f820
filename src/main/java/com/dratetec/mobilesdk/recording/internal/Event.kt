/*
 * Exposes the driving state to DrivingDetector callers by keeping only the Boolean values of the
 * engine controller's state flow and dropping all other values.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal class Event @Inject constructor(
    private val sensorEngineRecordingManager: EngineController,
) : DrivingDetector {
    /**
     * The engine controller's state flow is the driving signal (its Boolean values).
     */
    override val isDriving: Flow<Boolean?> get() {
        // Null is not an instance of Boolean, so this flow never emits null even though its type
        // allows it.
        return sensorEngineRecordingManager.stateFlow.filterIsInstance<Boolean>()
    }
}
