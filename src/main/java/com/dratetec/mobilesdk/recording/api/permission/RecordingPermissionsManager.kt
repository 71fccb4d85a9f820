package com.dratetec.mobilesdk.recording.api.permission

import kotlinx.coroutines.flow.Flow

/**
 * Provides details about the state of device permissions in relation to using the recording-related SDK services.
 */
interface RecordingPermissionsManager {

    /**
     * List of missing required permissions to proceed with recording
     */
    val missingPermissions: Flow<List<MissingPermission>>

    /**
     * Updates the missing permissions flow to prompt reevaluation
     */
    suspend fun refreshPermissions()
}
