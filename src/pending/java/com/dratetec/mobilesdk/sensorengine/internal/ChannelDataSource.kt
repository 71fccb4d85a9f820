package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow as ka0
import kotlinx.coroutines.flow.Flow as uz2
import kotlinx.coroutines.flow.MutableSharedFlow

class ChannelDataSource(val converter: SensorEventConverter) : SensorFlowFactory {
    val channel = MutableSharedFlow(0, 1, ka0.SUSPEND)

    override fun createSensorFlow(
            windowSize: Int,
            config: SamplingRateProvider,
            extractData: (Any) -> Any
    ): uz2<SensorDataRequest> {
        // Every flow created here reads the one channel this instance owns, so they share its
        // items.
        return ExtractedDataFlow(SensorChannelFlow(channel, windowSize), extractData)
    }
}
