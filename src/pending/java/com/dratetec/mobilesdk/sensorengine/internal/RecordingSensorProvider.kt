package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import unnamed.uz2

/**
 * Delegating factory whose recorderSink and converter are kept here, and the wrapping lambda
 * receives this instance.
 */
internal class RecordingSensorProvider(
    private val delegate: SensorFlowFactory,
    private val recorderSink: PayloadConsumer,
    private val converter: SensorEventConverter
) : SensorFlowFactory {
    override fun createSensorFlow(sensorType: Int, config: SamplingRateProvider, extractData: Function1<SensorEvent, BaseData>): uz2 {
        // Sensor type and config pass through unchanged, and only the extractor is wrapped.
        return delegate.createSensorFlow(
            sensorType,
            config,
            SensorEventRecordingLambda(this, extractData)
        )
    }
}
