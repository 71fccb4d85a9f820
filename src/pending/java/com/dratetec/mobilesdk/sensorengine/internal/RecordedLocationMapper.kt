package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import unnamed.vz2

class RecordedLocationMapper(
    private val collector: vz2<Any?>,
    private val channelFlow: ChannelFlowFactory
) : vz2<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-RecordedLocationData value fails this cast and throws.
        val data = value as RecordedLocationData
        collector.emit(channelFlow.converter.toLocationSample(data))
    }
}
