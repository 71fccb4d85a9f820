package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.uz2

// Attaches converted diagnostics to recorded events while recording
internal class ConvertingRecorder(
    private val delegate: Recorder,
    private val recorderSink: RecorderSink,
    private val converter: DisplayStateConverter,
) : Recorder {
    override val flow: uz2<RecorderEvent>
        get() = b03.O(delegate.flow) {
            (it as? EventRecorded)?.let {
                // The conversion runs once for each recorded event and reads deviceStatesAsync at
                // that moment. A null result leaves the event without diagnostics.
                val displayState = converter.convert(recorderSink.deviceStatesAsync)
                if (displayState != null) {
                    it.attachConvertedDiagnostics(displayState)
                }
            }
        }
}
