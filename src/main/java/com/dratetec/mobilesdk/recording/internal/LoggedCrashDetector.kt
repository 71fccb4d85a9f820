/*
 * Wraps a trip recording toggle so that each enable call and each emitted state go through the API
 * logger. The wrapped toggle still does the actual work.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle

import kotlinx.coroutines.flow.Flow

internal class LoggedCrashDetector(
    private val delegate: TripRecordingToggle,
    private val apiLogger: ApiLogger,
) : TripRecordingToggle {

    override suspend fun setEnabled(enabled: Boolean) {
        // The call is logged as enableCrashDetection with the flag turned into a string, so true
        // is logged as "true". The delegate runs inside the logging block.
        apiLogger.logSuspend("enableCrashDetection", mapOf("enabled" to "$enabled")) {
            delegate.setEnabled(enabled)
        }
    }

    // Crash predictions are logged without their content.
    override val stateFlow: Flow<SensorEngineEnhancedTripRecordingState>
        get() = delegate.stateFlow.logFlow(apiLogger, "crashPrediction") { "[REDACTED]" }
}
