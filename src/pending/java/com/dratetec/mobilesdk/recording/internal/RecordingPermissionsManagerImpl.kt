package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import javax.inject.Inject

internal class RecordingPermissionsManagerImpl @Inject constructor(
    private val sensorEnginePermissionsManager: EngineTask
) : RecordingPermissionsManager {

    /**
     * Missing permissions come from the engine task's flow; refreshPermissions runs that task
     * rather than a separate check.
     */
    override fun getMissingPermissions() =
        sensorEnginePermissionsManager.flow

    override suspend fun refreshPermissions() {
        sensorEnginePermissionsManager.execute()
    }
}
