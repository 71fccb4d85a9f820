package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

internal class ConvertingSensorSource(
    private val delegate: ConfigFlowSource,
    private val recorderSink: RecorderSink,
    private val converter: RecordedLocationConverter
) : ConfigFlowSource {
    override fun updateConfig(config: SensorSnapshot) : Flow<RecordedLocation> {
        return delegate.updateConfig(config)
            .onEach {
                // Recording happens only while the returned flow is collected, and happens once
                // per collector for each element, before that element goes downstream.
                recorderSink.recordValue(converter.convert(it))
            }
    }

    override fun observeConfig(config: SensorSnapshot) : Flow<RecordedLocation?> {
        return delegate.observeConfig(config)
            .onEach {
                recorderSink.recordValue(converter.convert(it))
            }
    }

    override val startData
        get() = delegate.startData
}
