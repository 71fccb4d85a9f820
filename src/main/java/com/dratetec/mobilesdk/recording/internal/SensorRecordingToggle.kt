package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import javax.inject.Inject
import unnamed.CmtFgs as CmtForegroundService
import unnamed.SharedInitializer

/**
 * Implementation of [RecordingToggle2] that sets the enabled state of the sensor engine
 * and then runs the drive detector and the foreground service, in that order.
 */
internal class SensorRecordingToggle @Inject constructor(
    private val sensorEngine: SensorEngine,
    private val cmtDriveDetector: SharedInitializer,
    private val cmtFgs: CmtForegroundService,
) : RecordingToggle2 {
    /**
     * Both execute calls run for either value of enabled.
     */
    override suspend fun setRecordingEnabled(enabled: Boolean) {
        // Set first, so the executes run only after the engine state has changed.
        sensorEngine.setEnabled(enabled)
        cmtDriveDetector.execute()
        cmtFgs.stop()
    }
}
