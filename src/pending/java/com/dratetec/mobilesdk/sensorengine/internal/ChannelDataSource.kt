package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ka0
import unnamed.uz2
import unnamed.v78

internal class ChannelDataSource(val converter: SensorEventConverter) : SensorFlowFactory {
    val channel = v78.a(0, 1, ka0.SUSPEND)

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
