/*
 * Decorates a RecordingStateRefresher so that each refresh call runs inside logSuspend under the
 * name "refresh" and is then forwarded unchanged to the delegate.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.recording.api.recordingstate.RecordingStateRefresher

internal class LoggingRecordingStateRefresher(
    private val delegate: RecordingStateRefresher,
    private val apiLogger: ApiLogger,
) : RecordingStateRefresher {
    override suspend fun refresh() {
        logSuspend(apiLogger, "refresh") {
            delegate.refresh()
        }
    }
}
