package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener

/**
 * Passes all external sensor engine events to another thread.
 *
 * @param delegate The listener that responds to external sensor engine events.
 * @param dispatcherProvider The dispatcher provider for the sensor engine.
 */
internal class DispatchedRequestRouter(
    private val delegate: ExternalDiagnosticListener,
    private val dispatcherProvider: DataFlowProvider
) : ExternalDiagnosticListener {
    override suspend fun onEvent(event: ExternalDiagnosticEvent) {
        // Hands the event to launch with the dispatcher provider, which moves delegate work off
        // the calling coroutine as the class describes.
        launch(dispatcherProvider) { delegate.onEvent(event) }
    }
}
