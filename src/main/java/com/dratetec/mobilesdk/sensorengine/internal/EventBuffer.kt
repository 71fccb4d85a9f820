package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener

/**
 * Accumulates [ExternalDiagnosticEvent]s in memory until a [flushTo] call passes them all to
 * the given listener and clears the buffer.
 */
class EventBuffer : ExternalDiagnosticListener, SinkWriter {
    private val buffer = mutableListOf<ExternalDiagnosticEvent>()

    override suspend fun onEvent(event: ExternalDiagnosticEvent) {
        // The check uses >, so up to 65 events are kept; later events are dropped, not the oldest.
        if (buffer.size > 64) {
            return
        }
        buffer.add(event)
    }

    override suspend fun flushTo(listener: ExternalDiagnosticListener) {
        buffer.forEach { listener.onEvent(it) }
        // Cleared only after every buffered event has been passed to the listener.
        buffer.clear()
    }
}
