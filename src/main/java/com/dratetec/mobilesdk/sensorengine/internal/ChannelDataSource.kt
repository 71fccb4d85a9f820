package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import android.hardware.SensorEvent
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class ChannelDataSource(val converter: SensorEventConverter) : SensorFlowFactory {
    val channel = MutableSharedFlow<SensorEvent?>(0, 1, BufferOverflow.SUSPEND)

    override fun <T> createSensorFlow(
            windowSize: Int,
            config: SamplingRateProvider,
            extractData: (SensorEvent) -> T
    ): Flow<T> {
        // Every flow created here reads the one channel this instance owns, so they share its
        // items.
        // Source form of the missing SensorChannelFlow/ExtractedDataFlow: the replayed events of
        // this sensor type, each through extractData.
        return channel.filterNotNull().filter { it.sensor?.type == windowSize }.map(extractData)
    }
}
