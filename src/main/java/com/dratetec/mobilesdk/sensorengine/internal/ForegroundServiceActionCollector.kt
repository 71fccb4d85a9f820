package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects foreground service actions and delegates them to [RecordingStateCoordinator].
 */
class ForegroundServiceActionCollector(
    private val controller: RecordingStateCoordinator,
) : FlowCollector<ForegroundAction> {
    /**
     * Passes each received action directly to [RecordingStateCoordinator.updateForegroundService].
     */
    override suspend fun emit(value: ForegroundAction) {
        // Each action is handed over as the flow emits it, in order; nothing is filtered or
        // deduplicated here.
        controller.updateForegroundService(value)
    }
}
