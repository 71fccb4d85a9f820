package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener

/**
 * The sink is passed on each call, so one writer can write to different listeners.
 */
internal interface SinkWriter {
    /**
     * Writes to the given diagnostic sink.
     */
    suspend fun flushTo(listener: ExternalDiagnosticListener)
}
