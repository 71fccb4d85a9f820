package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.onEach
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider as Recorder
import kotlinx.coroutines.flow.Flow

// Records each display state of the delegate, converted, as it goes downstream
class ConvertingRecorder(
    private val delegate: Recorder,
    private val recorderSink: RecorderSink,
    private val converter: DisplayStateConverter,
) : Recorder {
    override val flow: Flow<*>
        get() = delegate.flow.onEach {
            recorderSink.accept(converter.toRecorded(it as StatusProvider))
        }
}
