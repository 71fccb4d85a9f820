/*
 * Wraps another sensor flow provider: each event of the requested sensor's flow is converted,
 * handed to the recorder sink, then emitted unchanged to the collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import com.dratetec.mobilesdk.sensorengine.internal.RecorderSink as PayloadConsumer

class TriggerRecordingSource(
    private val triggerSensorWrapper: SensorFlowProvider,
    internal val recorderSink: PayloadConsumer,
    internal val converter: RecordedTriggerMapper,
) : SensorFlowProvider {
    override fun getSensorFlow(sensorType: Int): Flow<Any?> = triggerSensorWrapper.getSensorFlow(sensorType).transform { event ->
        recorderSink.accept(converter.toRecordedData(event as TimestampedSample))
        emit(event)
    }
}
