/*
 * Wraps a RecordingPermissionsManager so that missingPermissions and refreshPermissions go through
 * the logFlow and logSuspend helpers with apiLogger, each keyed by its name, while the delegate
 * does the work.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager
import unnamed.shareInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class LoggingRecordingPermissionsManager(
    private val delegate: RecordingPermissionsManager,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope
) : RecordingPermissionsManager {

    /**
     * Because this is lazy, the delegate's flow is read and shared in scope once, on first access,
     * and every later read returns that same instance.
     */
    override val missingPermissions: Flow<List<String>> by lazy {
        delegate.missingPermissions.logFlow(apiLogger, "missingPermissions").shareInScope(scope)
    }

    override suspend fun refreshPermissions() =
        logSuspend(apiLogger, "refreshPermissions") {
            delegate.refreshPermissions()
        }
}
