/*
 * Wraps another SensorFlowFactory so that sensor events feeding a flow are also recorded. The
 * sensor type and sampling config pass through to the delegate unchanged, and the caller's
 * extractor still produces the emitted value.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import com.dratetec.mobilesdk.sensorengine.internal.RecorderSink as PayloadConsumer

class RecordingSensorProvider(
    private val delegate: SensorFlowFactory,
    internal val recorderSink: PayloadConsumer,
    internal val converter: SensorEventConverter
) : SensorFlowFactory {
    override fun <T> createSensorFlow(sensorType: Int, config: SamplingRateProvider, extractData: Function1<SensorEvent, T>): Flow<T> {
        return delegate.createSensorFlow(
            sensorType,
            config,
            // The source form of the lowered SensorEventRecordingLambda (kept aside): the event is
            // recorded before extractData runs.
            { converter.toRecordedData(it)?.let(recorderSink::accept); extractData(it) }
        )
    }
}
