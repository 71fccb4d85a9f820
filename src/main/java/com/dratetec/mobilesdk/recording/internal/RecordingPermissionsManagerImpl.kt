package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.permission.MissingPermission
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

internal class RecordingPermissionsManagerImpl @Inject constructor(
    private val sensorEnginePermissionsManager: EngineTask
) : RecordingPermissionsManager {

    /**
     * Missing permissions come from the engine task's flow; refreshPermissions runs that task
     * rather than a separate check. The engine's task types its flow Flow<*>; the engine's
     * permissions task emits the list of missing permissions.
     */
    @Suppress("UNCHECKED_CAST")
    override val missingPermissions get() =
        sensorEnginePermissionsManager.flow as Flow<List<MissingPermission>>

    override suspend fun refreshPermissions() {
        sensorEnginePermissionsManager.execute()
    }
}
