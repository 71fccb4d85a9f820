package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.ka0
import unnamed.ue5
import unnamed.uz2
import unnamed.v78

/**
 * Every sampling call returns this one shared channel, so all collectors of samplingFlow read from
 * the same channel.
 */
internal class SensorFlowSource(
    private val converter: ActivityRecognitionResultMapper,
) : SamplingFlowSource {
    private val channel: ue5<Event> = v78.a(0, 1, ka0.SUSPEND)

    /**
     * samplingFreqMillis is ignored here.
     */
    override fun samplingFlow(samplingFreqMillis: Long): uz2<Event> = channel

    override fun batchingFlow(samplingFreqMillis: Long): uz2<List<Event>> = b03.G { }

    override fun recordBicycleFlow(keepSensorEnabled: Boolean): uz2<RecordedBicycleData?> = b03.G { }
}
