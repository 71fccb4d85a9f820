/*
 * Suspend callback that forwards its captured event to the router's delegate through onEvent, once
 * for each invoke.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent

internal class EventForwardingLambda(
    private val handler: DispatchedRequestRouter,
    private val event: ExternalDiagnosticEvent
) : suspend () -> Unit {

    override suspend fun invoke() {
        handler.delegate.onEvent(event)
    }
}
