/*
 * Wraps another RecorderConfig source and returns its bicycle and batching flows unchanged. Each
 * item of the sampling flow is cast to SampleBatch, converted and handed to the recorder sink
 * before it is forwarded.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import com.dratetec.mobilesdk.sensorengine.internal.SamplingFlowSource as RecorderConfig

class RecorderSourceDecorator(
    private val delegate: RecorderConfig,
    private val recorderSink: RecorderSink,
    private val converter: ActivityRecognitionResultMapper,
) : RecorderConfig {

    override fun recordBicycleFlow(s: Boolean): Flow<Any?> = delegate.recordBicycleFlow(s)

    override fun samplingFlow(v: Long): Flow<Any?> {
        val upstream = delegate.samplingFlow(v)
        // Each activity result is recorded before it goes downstream.
        return upstream.transform { sensorReading ->
            recorderSink.accept(converter.toRecorded(sensorReading as SampleBatch))
            // The item is emitted only after the cast and the sink call succeed, so an exception
            // in either step stops it from reaching collectors.
            emit(sensorReading)
        }
    }

    override fun batchingFlow(v: Long): Flow<Any?> = delegate.batchingFlow(v)
}
