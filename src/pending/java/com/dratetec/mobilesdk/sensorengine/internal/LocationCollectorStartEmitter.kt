package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import unnamed.FlowCollector2

// Emits the start marker of the location collector
class LocationCollectorStartEmitter(
    private val locationCollector: LocationFlowProvider
) {
    /**
     * Emits one start record per call. The last sync time and the current time are read in
     * separate calls to the collector's time provider.
     */
    suspend operator fun invoke(delegate: FlowCollector2<Any>) {
        delegate.emit(
            LocationCollectorStartData(
                sensorType = LocationFlowProvider::class,
                lastSyncTimeMillis = locationCollector.timeProvider.getLastSyncTime(),
                currentTimeMillis = locationCollector.timeProvider.getCurrentTimeMillis()
            )
        )
    }
}
