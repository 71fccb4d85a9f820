/*
 * Suspends while handing an ExternalDiagnosticTarget to the implementation's destination.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface TargetDispatcher {
    suspend fun dispatch(target: ExternalDiagnosticTarget)
}
