/*
 * Emits exactly one LocationCollectorStartData into the given collector, tagged with the
 * FlowCreatorJob class and carrying the time provider's lastSyncTime and currentTimeMillis as read
 * at call time.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import kotlinx.coroutines.flow.FlowCollector

internal class LocationStartEmitLambda(
    private val source: FlowCreatorJob
) {
    suspend operator fun invoke(collector: FlowCollector<LocationCollectorStartData>) {
        collector.emit(
            LocationCollectorStartData(
                FlowCreatorJob::class,
                source.timeProvider.lastSyncTime,
                source.timeProvider.currentTimeMillis
            )
        )
    }
}
