package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

internal class TriggerRecordingSource(
    private val triggerSensorWrapper: SensorFlowProvider,
    private val recorderSink: PayloadConsumer,
    private val converter: RecordedTriggerMapper,
) : SensorFlowProvider {
    /**
     * Each event is recorded before it goes downstream, so a throwing sink stops the flow.
     */
    override fun getSensorFlow(sensorType: Int): Flow<Any?> = triggerSensorWrapper.getSensorFlow(sensorType).transform { event ->
        recorderSink.consumePayload(converter(event))
        emit(event)
    }
}
