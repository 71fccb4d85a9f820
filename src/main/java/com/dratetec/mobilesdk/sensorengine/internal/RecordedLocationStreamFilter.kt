/*
 * Flow collector that passes to the wrapped collector only the records tagged with stream C.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream

import kotlinx.coroutines.flow.FlowCollector

internal class RecordedLocationStreamFilter(
    private val collector: FlowCollector<RecordedLocationData?>
) : FlowCollector<RecordedLocationData> {
    override suspend fun emit(record: RecordedLocationData) {
        // Records from any other stream are dropped without being emitted, so the downstream sees
        // nothing in their place.
        if (record.stream == RecordedLocationStream.C) {
            collector.emit(record)
        }
    }
}
