/*
 * Passes each external diagnostic event's key and value to the filter engine's pushJSON. A thrown
 * failure is logged at debug level and swallowed, so onEvent does not rethrow it to its caller.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener

class DiagnosticsEventSink(
    private val filterEngine: FilterEngine2
) : ExternalDiagnosticListener {

    override suspend fun onEvent(event: ExternalDiagnosticEvent) {
        runCatching {
            filterEngine.pushJSON(event.key, event.value)
        }.onFailure { th ->
            Logger.debug(
                "TickExternalDiagnosticsSink",
                "Failed to process external diagnostic event",
                emptyMap(), th
            )
        }
    }
}
