/*
 * Wraps another ConfigFlowSource and passes its flows through unchanged, except that each item
 * from updateConfig or observeConfig is first converted and handed to recorderSink. getConfigFlow
 * is forwarded without recording anything.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream

class ConvertingSensorSource(
    private val delegate: ConfigFlowSource,
    internal val recorderSink: RecorderSink,
    private val converter: RecordedLocationConverter
) : ConfigFlowSource {
    override fun updateConfig(config: SensorSnapshot) : Flow<Any?> {
        return delegate.updateConfig(config)
            .onEach {
                // Runs before the item reaches downstream collectors, and an item that is not a
                // LocationSample throws ClassCastException and ends the flow.
                recorderSink.accept(converter.toRecordedData(it as LocationSample, RecordedLocationStream.LOCATION))
            }
    }

    override fun observeConfig(config: SensorSnapshot) : Flow<Any?> {
        return delegate.observeConfig(config)
            .onEach {
                recorderSink.accept(converter.toRecordedData(it as LocationSample, RecordedLocationStream.C))
            }
    }

    override fun getConfigFlow()
        = delegate.getConfigFlow()
}
