/*
 * Hands sampling collectors one shared flow that other code in this package emits into. The
 * batching and bicycle flows complete at once without values.
 */
package com.dratetec.mobilesdk.sensorengine.internal

// The replayed activity results, as the device's source gives them (ActivityRecognitionUpdate).
import com.dratetec.mobilesdk.sensorengine.internal.SampleBatch as Event

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow

class SensorFlowSource(
    internal val converter: ActivityRecognitionResultMapper,
) : SamplingFlowSource {
    /**
     * With zero replay and one buffer slot, later collectors miss earlier batches, and a slow
     * collector makes emit suspend.
     */
    internal val channel: MutableSharedFlow<Event> = MutableSharedFlow(0, 1, BufferOverflow.SUSPEND)

    override fun samplingFlow(samplingFreqMillis: Long): Flow<Event> = channel

    override fun batchingFlow(samplingFreqMillis: Long): Flow<List<Event>> = flow { }

    override fun recordBicycleFlow(keepSensorEnabled: Boolean): Flow<*> = flow<Any?> { }
}
