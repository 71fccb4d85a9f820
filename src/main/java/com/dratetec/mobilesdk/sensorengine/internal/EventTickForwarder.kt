/*
 * Fans each external diagnostic event out to two sinks in order, awaiting the event-data sink
 * before the tick sink.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener

internal class EventTickForwarder(
    private val eventDataSink: EventDataExternalDiagnosticsSink,
    private val tickSink: DiagnosticsEventSink,
) : ExternalDiagnosticListener {
    override suspend fun onEvent(event: ExternalDiagnosticEvent) {
        // If this call throws, the tick sink never receives the event.
        eventDataSink.onEvent(event)
        tickSink.onEvent(event)
    }
}
