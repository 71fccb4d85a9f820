package com.dratetec.mobilesdk.sensorengine.internal

// The replayed activity results, as the device's source gives them (ActivityRecognitionUpdate).
import com.dratetec.mobilesdk.sensorengine.internal.SampleBatch as Event

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.channels.BufferOverflow as ka0
import kotlinx.coroutines.flow.MutableSharedFlow as ue5
import kotlinx.coroutines.flow.Flow as uz2
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Every sampling call returns this one shared channel, so all collectors of samplingFlow read from
 * the same channel.
 */
class SensorFlowSource(
    internal val converter: ActivityRecognitionResultMapper,
) : SamplingFlowSource {
    internal val channel: ue5<Event> = MutableSharedFlow(0, 1, ka0.SUSPEND)

    /**
     * samplingFreqMillis is ignored here.
     */
    override fun samplingFlow(samplingFreqMillis: Long): uz2<Event> = channel

    override fun batchingFlow(samplingFreqMillis: Long): uz2<List<Event>> = flow { }

    override fun recordBicycleFlow(keepSensorEnabled: Boolean): uz2<*> = flow<Any?> { }
}
