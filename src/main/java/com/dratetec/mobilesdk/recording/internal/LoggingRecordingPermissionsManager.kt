package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager
import unnamed.shareInScope
import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.flow.Flow as uz2

/**
 * Same logging wrapper as the device manager, around a RecordingPermissionsManager.
 */
internal class LoggingRecordingPermissionsManager(
    private val delegate: RecordingPermissionsManager,
    private val apiLogger: ApiLogger,
    scope: ki1
) : RecordingPermissionsManager {

    /**
     * Evaluated lazily once, so delegate.missingPermissions is read only on first access and then
     * reused.
     */
    override val missingPermissions: uz2<List<String>> by lazy {
        delegate.missingPermissions.logFlow(apiLogger, "missingPermissions").shareInScope(scope)
    }

    override suspend fun refreshPermissions() =
        logSuspend(apiLogger, "refreshPermissions") {
            delegate.refreshPermissions()
        }
}
