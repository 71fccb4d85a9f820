/*
 * Wraps another RecordingScheduler so that each call and the scheduled-pause stream pass through
 * the API logger before reaching the delegate. Suspend methods are forwarded inside
 * logSuspendApiCall under their method name. The delegate's pause flow is wrapped for logging and
 * then passed to shareInScope with the scope given to the constructor.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logApiCall
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspendApiCall
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler
import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.shareInScope

internal class LoggingRecordingScheduler(
    private val delegate: RecordingScheduler,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope,
) : RecordingScheduler {
    override suspend fun cancelPause() {
        apiLogger.logSuspendApiCall(
            methodName = "cancelPause",
        ) {
            delegate.cancelPause()
        }
    }

    override suspend fun refresh() {
        apiLogger.logSuspendApiCall(
            methodName = "refresh",
        ) {
            delegate.refresh()
        }
    }

    override suspend fun schedulePause(pause: ScheduledPause) {
        apiLogger.logSuspendApiCall(
            methodName = "schedulePause",
            parameters = mapOf("pause" to pause.toString()),
        ) {
            delegate.schedulePause(pause)
        }
    }

    /**
     * The lazy delegate builds the wrapped flow once, on first access, so every read of
     * scheduledPause returns that same flow object rather than a new logged chain.
     */
    private val scheduledPauseFlow by lazy {
        delegate.scheduledPause
            .logApiCall(apiLogger, methodName = "scheduledPause")
            .shareInScope(scope)
    }

    override val scheduledPause: Flow<ScheduledPause?> get() = scheduledPauseFlow
}
