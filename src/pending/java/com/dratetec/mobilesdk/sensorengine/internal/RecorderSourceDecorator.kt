package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

internal class RecorderSourceDecorator(
    private val delegate: RecorderConfig,
    private val recorderSink: RecorderSink,
    private val converter: ActivityRecognitionResultMapper,
) : RecorderConfig {

    /**
     * Bicycle and batching flows pass through unchanged; only sampling is converted.
     */
    override fun recordBicycleFlow(s: Boolean): Flow<Any?> = delegate.recordBicycleFlow(s)

    override fun samplingFlow(v: Long): Flow<Any?> {
        val upstream = delegate.samplingFlow(v)
        // Null readings are dropped; a non-null one may emit zero or more converted values.
        return upstream.transform { sensorReading ->
            recorderSink.processIntervalData(
                sensorReading ?: return@transform,
                v,
            ) { payload, elapsedMillis ->
                emit(converter(payload, elapsedMillis))
            }
        }
    }

    override fun batchingFlow(v: Long): Flow<Any?> = delegate.batchingFlow(v)
}
