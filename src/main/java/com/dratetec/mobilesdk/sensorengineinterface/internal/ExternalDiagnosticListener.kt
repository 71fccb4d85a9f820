/*
 * Suspending callback that receives one ExternalDiagnosticEvent per call.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

interface ExternalDiagnosticListener {
    suspend fun onEvent(event: ExternalDiagnosticEvent)
}
