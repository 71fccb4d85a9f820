/*
 * Decorates a diagnostic listener so that each event passes through the API logger before it
 * reaches the wrapped listener.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener

internal class LoggedSensorEngineDelegate(
    private val delegate: ExternalDiagnosticListener,
    private val apiLogger: ApiLogger
) : ExternalDiagnosticListener {

    override suspend fun onEvent(sensorEventInfo: ExternalDiagnosticEvent) {
        // Logs under the name pushEvent, with the event key and time as strings. The delegate call
        // runs as the block given to logSuspend, so the delegate is reached only through that
        // helper.
        apiLogger.logSuspend(
            name = "pushEvent",
            args = mapOf(
                "eventKey" to sensorEventInfo.key.toString(),
                "eventMillis" to sensorEventInfo.eventMillis.toString()
            )
        ) {
            delegate.onEvent(sensorEventInfo)
        }
    }
}
