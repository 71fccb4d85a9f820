/*
 * Converts each RecordedLocationData into a LocationSample using the converter of
 * channelFlowFactory, then emits that sample to upstream. Nothing is filtered or buffered.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import kotlinx.coroutines.flow.FlowCollector

class LocationSampleMapper(
    private val upstream: FlowCollector<LocationSample>,
    private val channelFlowFactory: ChannelFlowFactory,
) : FlowCollector<RecordedLocationData> {
    override suspend fun emit(value: RecordedLocationData) = upstream.emit(
        channelFlowFactory.converter.toLocationSample(value),
    )
}
