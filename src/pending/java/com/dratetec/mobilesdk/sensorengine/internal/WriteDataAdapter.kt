/*
 * Hands each emitted RecordedData to the writer in arrival order, holding the upstream until
 * writeData returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedData
import kotlinx.coroutines.flow.FlowCollector

class WriteDataAdapter(
    private val recorder: RecordedDataWriter
) : FlowCollector<RecordedData> {

    override suspend fun emit(value: RecordedData) {
        recorder.writeData(value)
    }
}
